/*
 * Plain serializable holder for one radios_cities row: which radio is available in which city and
 * at what frequency string. All three fields are nullable boxed values, read and written by
 * GDAORadioCityDao.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import java.io.Serializable;

public class GDAORadioCity implements Serializable {

    /**
     * Radio and city hold ids of the related rows, not loaded objects.
     */
    private Long radio;
    private Long city;
    private String frequency;

    public GDAORadioCity() {
    }

    public GDAORadioCity(Long radio, Long city, String frequency) {
        this.radio = radio;
        this.city = city;
        this.frequency = frequency;
    }

    public Long getRadio() {
        return radio;
    }

    public void setRadio(Long radio) {
        this.radio = radio;
    }

    public Long getCity() {
        return city;
    }

    public void setCity(Long city) {
        this.city = city;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

}

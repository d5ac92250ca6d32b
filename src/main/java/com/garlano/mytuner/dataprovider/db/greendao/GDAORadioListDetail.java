/*
 * Plain serializable row of radio_list_detail that places a radio in a radio list at a rank. All
 * three values are nullable, and GDAORadioListDetailDao reads and writes them.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import java.io.Serializable;

public class GDAORadioListDetail implements Serializable {

    /**
     * Rank is a Long here and is stored as INTEGER, like the two id columns.
     */
    private Long rank;
    private Long radio;
    private Long radio_list;

    public GDAORadioListDetail() {
    }

    public GDAORadioListDetail(Long rank, Long radio, Long radio_list) {
        this.rank = rank;
        this.radio = radio;
        this.radio_list = radio_list;
    }

    public Long getRank() {
        return rank;
    }

    public void setRank(Long rank) {
        this.rank = rank;
    }

    public Long getRadio() {
        return radio;
    }

    public void setRadio(Long radio) {
        this.radio = radio;
    }

    public Long getRadio_list() {
        return radio_list;
    }

    public void setRadio_list(Long radio_list) {
        this.radio_list = radio_list;
    }

}

/*
 * Plain serializable pair linking a radio to a genre in the radios_genres table; both ids are
 * nullable and mapped by GDAORadioGenreDao.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import java.io.Serializable;

public class GDAORadioGenre implements Serializable {

    private Long radio;
    private Long genre;

    public GDAORadioGenre() {
    }

    public GDAORadioGenre(Long radio, Long genre) {
        this.radio = radio;
        this.genre = genre;
    }

    public Long getRadio() {
        return radio;
    }

    public void setRadio(Long radio) {
        this.radio = radio;
    }

    public Long getGenre() {
        return genre;
    }

    public void setGenre(Long genre) {
        this.genre = genre;
    }

}

package com.garlano.mytuner.dataprovider.db.greendao;

import java.io.Serializable;

public class GDAOAppVolumeChangeEvent implements Serializable {

    private Long id;
    private String start_date;
    private Float start_volume;
    private Float end_volume;

    public GDAOAppVolumeChangeEvent() {
    }

    public GDAOAppVolumeChangeEvent(Long id) {
        this.id = id;
    }

    public GDAOAppVolumeChangeEvent(Long id, String start_date, Float start_volume, Float end_volume) {
        this.id = id;
        this.start_date = start_date;
        this.start_volume = start_volume;
        this.end_volume = end_volume;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public Float getStart_volume() {
        return start_volume;
    }

    public void setStart_volume(Float start_volume) {
        this.start_volume = start_volume;
    }

    public Float getEnd_volume() {
        return end_volume;
    }

    public void setEnd_volume(Float end_volume) {
        this.end_volume = end_volume;
    }

}

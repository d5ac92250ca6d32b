package com.garlano.mytuner.dataprovider.db.greendao;

import java.io.Serializable;

public class GDAOAppUsageEvent implements Serializable {

    private Long id;
    private String session_id;
    private String date;
    private Boolean startup;

    public GDAOAppUsageEvent() {
    }

    public GDAOAppUsageEvent(Long id) {
        this.id = id;
    }

    public GDAOAppUsageEvent(Long id, String session_id, String date, Boolean startup) {
        this.id = id;
        this.session_id = session_id;
        this.date = date;
        this.startup = startup;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Boolean getStartup() {
        return startup;
    }

    public void setStartup(Boolean startup) {
        this.startup = startup;
    }

}

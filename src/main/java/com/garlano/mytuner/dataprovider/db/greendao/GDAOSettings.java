package com.garlano.mytuner.dataprovider.db.greendao;

import java.io.Serializable;

public class GDAOSettings implements Serializable {

    private String key;
    private String value;

    public GDAOSettings() {
    }

    public GDAOSettings(String key) {
        this.key = key;
    }

    public GDAOSettings(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}

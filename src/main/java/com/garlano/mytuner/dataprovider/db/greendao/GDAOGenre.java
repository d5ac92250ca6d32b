package com.garlano.mytuner.dataprovider.db.greendao;

import java.io.Serializable;

public class GDAOGenre implements Serializable {

    private Long id;
    private String name;

    public GDAOGenre() {
    }

    public GDAOGenre(Long id) {
        this.id = id;
    }

    public GDAOGenre(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}

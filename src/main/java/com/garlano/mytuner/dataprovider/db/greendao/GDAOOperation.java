package com.garlano.mytuner.dataprovider.db.greendao;

import java.io.Serializable;

public class GDAOOperation implements Serializable {

    private Long id;

    public GDAOOperation() {
    }

    public GDAOOperation(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}

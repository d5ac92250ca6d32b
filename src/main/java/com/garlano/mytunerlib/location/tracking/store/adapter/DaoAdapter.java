package com.garlano.mytunerlib.location.tracking.store.adapter;

import com.garlano.mytunerlib.circuit.dao.CircuitDao;
import com.garlano.mytunerlib.location.tracking.store.CacheStore;

public final class DaoAdapter extends CacheStore {
    public final CircuitDao dao;

    public DaoAdapter(CircuitDao circuitDao) {
        super(circuitDao);
        this.dao = circuitDao;
    }
}

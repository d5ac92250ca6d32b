package com.garlano.mytunerlib.location.tracking.store;

import com.garlano.mytunerlib.storage2.EntityDao;

/** A store of the SDK's records over one of its DAOs (DaoProvider hands them out). */
public class CacheStore {
    public final EntityDao dao;

    public CacheStore(EntityDao dao) {
        this.dao = dao;
    }
}

package com.garlano.mytunerlib.location.tracking.store;

import com.garlano.mytunerlib.common.KeyedItem;
import com.garlano.mytunerlib.storage2.EntityDao;

/** A store of the SDK's records over one of its DAOs (DaoProvider hands them out). */
public class CacheStore<T extends KeyedItem, D extends EntityDao> {
    public final D dao;
    public final RecordCache<T> cache;

    public CacheStore(D dao) {
        this.dao = dao;
        this.cache = new RecordCache<>(dao);
    }
}

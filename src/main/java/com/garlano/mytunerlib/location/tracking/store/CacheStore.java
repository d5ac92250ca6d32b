package com.garlano.mytunerlib.location.tracking.store;

import com.garlano.mytunerlib.common.KeyedItem;
import com.garlano.mytunerlib.storage2.EntityDao;

/** A store of the SDK's records over one of its DAOs (DaoProvider hands them out). */
public class CacheStore<T extends KeyedItem> {
    public final EntityDao<T> dao;
    public final RecordCache<T> cache;

    public CacheStore(EntityDao<T> dao) {
        this.dao = dao;
        this.cache = new RecordCache<>(dao);
    }
}

/*
 * Wraps a StoreDao as a CacheStore and also keeps it in a public field, so callers can reach the
 * StoreDao directly.
 */
package com.garlano.mytunerlib.lazyvalues.keys;

import com.garlano.mytunerlib.location.tracking.store.CacheStore;
import com.garlano.mytunerlib.storage.StoreDao;

public final class DaoWrapper extends CacheStore {
    public final StoreDao dao;

    public DaoWrapper(StoreDao storeDao) {
        super(storeDao);
        this.dao = storeDao;
    }
}

/*
 * Passes its FileDao to the CacheStore base and also keeps it in the work field, so callers can
 * use the typed FileDao directly.
 */
package com.garlano.mytunerlib.core.sync;

import com.garlano.mytunerlib.location.tracking.store.CacheStore;
import com.garlano.mytunerlib.data.dao.FileDao;

/**
 * CacheStore backed by a FileDao.
 */
public final class WorkerAdapter extends CacheStore {
    public final FileDao work;

    public WorkerAdapter(FileDao streamRequestDao) {
        super(streamRequestDao);
        this.work = streamRequestDao;
    }
}

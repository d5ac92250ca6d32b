/*
 * Exposes its CountryDao both through the CacheStore base, which receives it, and through the
 * typed request field.
 */
package com.garlano.mytunerlib.core;

import com.garlano.mytunerlib.location.tracking.store.CacheStore;
import com.garlano.mytunerlib.data.dao.CountryDao;

// CacheStore backed by a CountryDao
public final class SessionAdapter extends CacheStore {
    public final CountryDao request;

    public SessionAdapter(CountryDao streamRequestDao) {
        super(streamRequestDao);
        this.request = streamRequestDao;
    }
}

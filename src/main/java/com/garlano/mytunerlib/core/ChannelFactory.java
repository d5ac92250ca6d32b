/*
 * Creates an ExpiringCache and, if its store has no TrackSession for the track id, inserts a new
 * one; the found or new entry is then attached to the cache.
 */
package com.garlano.mytunerlib.core;

import com.garlano.mytunerlib.config.TrackSession;
import com.garlano.mytunerlib.storage.sync.api.contracts.StorageContract;
import com.garlano.mytunerlib.common.KeyedItem;
import com.garlano.mytunerlib.flow.RadioIdGenerator;

import kotlin.jvm.functions.Function1;

/**
 * Creates an ExpiringCache and makes sure its store holds an entry for the given id,
 * inserting a new one when none exists.
 */
public abstract class ChannelFactory {

    public static ExpiringCache createChannel(long track_id, long duration, boolean isInMemory,
                                              boolean force_refresh, StorageContract store,
                                              Function1 flow) {

        // The constructor takes force_refresh before isInMemory, which is the reverse of this
        // method's parameter order.
        ExpiringCache sessionCache = new ExpiringCache(track_id, duration, force_refresh,
                                         isInMemory, store, flow);

        TrackSession stub = (TrackSession) sessionCache.store.dao.findById(track_id);
        if (stub == null) {
            // One timestamp serves as both time fields and as the seed for the generated id, so
            // all three agree.
            long currentTime = System.currentTimeMillis();
            stub = new TrackSession(track_id, currentTime, currentTime, force_refresh,
                           RadioIdGenerator.generate(currentTime));
            sessionCache.store.dao.insertOrReplace((KeyedItem) stub);
        }

        sessionCache.entry = stub;
        return sessionCache;
    }
}

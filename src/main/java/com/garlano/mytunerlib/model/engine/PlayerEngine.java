/*
 * Keeps a storage contract and a sync listener, and builds the session sync state lazily through a
 * SyncStateFactory that receives this engine.
 */
package com.garlano.mytunerlib.model.engine;

import com.garlano.mytunerlib.storage.remote.config.model.playback.settings.PlaybackSettings;
import com.garlano.mytunerlib.sync.SyncListener;
import com.garlano.mytunerlib.storage.sync.api.contracts.StorageContract;
import com.garlano.mytunerlib.domain.rating.SessionState;
import com.garlano.mytunerlib.model.engine.api.Engine;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Holds the storage contract and sync listener; the sync state is created lazily.
 */
public final class PlayerEngine implements Engine {

    /**
     * Shared by every instance and created once, when the class loads.
     */
    public static final TrackSyncer DEFAULT_FACTORY = new TrackSyncer();

    public final StorageContract config;
    public final Lazy lazySession;
    public final SyncListener client;
    /**
     * Volatile, so a write from one thread is visible to reads on other threads without locking.
     */
    public volatile SessionState cachedSession;

    public PlayerEngine(StorageContract config, SyncListener client, PlaybackSettings sourceFactory) {
        this.config = config;
        this.client = client;
        this.lazySession = LazyKt.lazy(new SyncStateFactory(this));
    }
}

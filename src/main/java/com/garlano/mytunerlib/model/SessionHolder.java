/*
 * Pairs a CacheStore with a SettingsHolder and saves SettingsEntity values through that store's
 * dao.
 */
package com.garlano.mytunerlib.model;

import com.garlano.mytunerlib.location.tracking.store.CacheStore;
import com.garlano.mytunerlib.sync.StorageManager;
import com.garlano.mytunerlib.storage.local.dao.keys.types.SettingsHolder;
import com.garlano.mytunerlib.common.SettingsEntity;

public final class SessionHolder {
    public final CacheStore session;
    public final SettingsHolder store;

    public final void dispatch(SettingsEntity key) {
        this.session.dao.save(key);
    }

    /**
     * Takes both parts from the StorageManager: its store's cache store and its settings.
     */
    public SessionHolder(StorageManager storageManager) {
        this(storageManager.getStore().getCacheStore(), storageManager.getSettings());
    }

    /**
     * Both references are kept as given, and neither is checked for null.
     */
    public SessionHolder(CacheStore session, SettingsHolder store) {
        this.session = session;
        this.store = store;
    }
}

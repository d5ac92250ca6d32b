/*
 * Holds the local storage handles for an Android context. At construction a PreferenceHost opens a
 * DaoProvider store and a SettingsHolder, which the getters return, and a lazily built schedule
 * state is prepared. updateAll then stamps one timestamp on the store entry of each key in a fixed
 * set of group keys. The store must be opened before updateAll is called, which the constructor
 * guarantees.
 */
package com.garlano.mytunerlib.sync;

import android.content.Context;

import com.garlano.mytunerlib.entities.AnalyticsModule;
import com.garlano.mytunerlib.data.entities.AppConfigModule;
import com.garlano.mytunerlib.database.entities.Circuit;
import com.garlano.mytunerlib.data.local.room.entity.EqualizerEntry;
import com.garlano.mytunerlib.HomeScreen;
import com.garlano.mytunerlib.data.local.room.entity.traffic.DownloadModule;
import com.garlano.mytunerlib.common.FileEntity;
import com.garlano.mytunerlib.common.items.Country;
import com.garlano.mytunerlib.common.items.base.BaseItem;
import com.garlano.mytunerlib.config.model.MediaItem2;
import com.garlano.mytunerlib.model2.ImageLoaderModule;
import com.garlano.mytunerlib.domain.entity.SearchModule;
import com.garlano.mytunerlib.core3.PreferenceHost;
import com.garlano.mytunerlib.rating.ServerConfig;
import com.garlano.mytunerlib.lazyvalues.DaoProvider;
import com.garlano.mytunerlib.storage.local.dao.keys.types.SettingsHolder;
import com.garlano.mytunerlib.storage.sync.api.contracts.StorageContract;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.SetsKt;

public final class StorageManager implements StorageContract {
    /**
     * volatile, so a value written by one thread is seen by later reads on other threads.
     */
    public volatile String cacheKey;
    public final Context context;
    public final boolean debugEnabled;
    public final Boolean enabledOverride;
    public final Boolean enabledFallback;
    public final PreferenceHost provider;
    public final DaoProvider store;
    public final SettingsHolder settings;
    public final Lazy lazyHelper;
    public final Object lock;

    public final SettingsHolder getSettings() {
        return this.settings;
    }

    public final DaoProvider getStore() {
        return this.store;
    }

    public final void updateAll(long timestamp) {
        // The set is rebuilt on each call; setOf drops equal keys, so a key listed twice is
        // updated once, and it keeps the listed order. If one update throws, the keys after it are
        // not updated.
        for (BaseItem item : SetsKt.setOf(new BaseItem[]{FileEntity.GROUP, MediaItem2.DEFAULT_TYPE, HomeScreen.GROUP, AnalyticsModule.GROUP, AppConfigModule.GROUP, EqualizerEntry.GROUP, DownloadModule.GROUP, ImageLoaderModule.Mode, SearchModule.GROUP, Country.GROUP, Circuit.GROUP, ServerConfig.KEY})) {
            this.store.entryFor(item).update(timestamp);
        }
    }

    public StorageManager(Context context, boolean debugEnabled, Boolean enabledOverride, Boolean enabledFallback) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        this.context = context;
        this.debugEnabled = debugEnabled;
        this.enabledOverride = enabledOverride;
        this.enabledFallback = enabledFallback;
        // The PreferenceHost has to be created first, because both the store and the settings are
        // opened from it.
        this.provider = new PreferenceHost(context);
        this.store = this.provider.openStore();
        this.settings = this.provider.openSettings();
        // LazyKt.lazy does not run the factory here but on the first getValue call, and in its
        // default mode runs it only once even across threads.
        this.lazyHelper = LazyKt.lazy(new ScheduleStateFactory(this));
        this.lock = new Object();
    }
}

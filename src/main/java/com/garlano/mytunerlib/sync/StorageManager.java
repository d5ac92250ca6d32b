package com.garlano.mytunerlib.sync;

import android.content.Context;

import com.garlano.mytunerlib.analytics.AnalyticsModule;
import com.garlano.mytunerlib.analytics.modules.AppConfigModule;
import com.garlano.mytunerlib.analytics.modules.CoreModule;
import com.garlano.mytunerlib.analytics.modules.features.entries.EqualizerEntry;
import com.garlano.mytunerlib.analytics.modules.features.entries.SettingsModule;
import com.garlano.mytunerlib.analytics.modules.features.entries.download.DownloadModule;
import com.garlano.mytunerlib.common.FileEntity;
import com.garlano.mytunerlib.common.items.Country2;
import com.garlano.mytunerlib.common.items.base.BaseItem;
import com.garlano.mytunerlib.config.model.MediaItem2;
import com.garlano.mytunerlib.model2.ImageLoaderModule;
import com.garlano.mytunerlib.images.search.SearchModule;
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
import kotlin.LazyKt__LazyJVMKt;
import kotlin.collections.SetsKt__SetsKt;

public final class StorageManager implements StorageContract {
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
        for (BaseItem item : SetsKt__SetsKt.setOf(new BaseItem[]{FileEntity.FILE_KEY, MediaItem2.DEFAULT_TYPE, SettingsModule.SETTINGS_KEY, AnalyticsModule.ANALYTICS_KEY, AppConfigModule.APP_CONFIG_KEY, EqualizerEntry.EQUALIZER_KEY, DownloadModule.DOWNLOAD_KEY, ImageLoaderModule.IMAGE_LOADER_KEY, SearchModule.SEARCH_KEY, Country2.COUNTRY_KEY, CoreModule.CORE_KEY, ServerConfig.SERVER_CONFIG_KEY})) {
            this.store.entryFor(item).update(timestamp);
        }
    }

    public StorageManager(Context context, boolean debugEnabled, Boolean enabledOverride, Boolean enabledFallback) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        this.context = context;
        this.debugEnabled = debugEnabled;
        this.enabledOverride = enabledOverride;
        this.enabledFallback = enabledFallback;
        this.provider = new PreferenceHost(context);
        this.store = this.provider.openStore();
        this.settings = this.provider.openSettings();
        this.lazyHelper = LazyKt__LazyJVMKt.lazy(new ScheduleStateFactory(this));
        this.lock = new Object();
    }
}

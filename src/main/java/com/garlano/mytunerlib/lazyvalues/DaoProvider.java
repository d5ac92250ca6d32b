/*
 * Hands out the database's DAOs, each built once and cached in a field on the database object,
 * mostly wrapped in a fresh adapter on every call. Typed getters serve direct callers, while
 * getDaoFor maps a key's runtime class to one of them and returns the result only when it is an
 * EntityDao. entryFor pairs the writable SQLite handle with a table picked from a static
 * group-to-table map. Most getters cast the stored database to TunesDatabase_Impl, so the provider
 * needs an instance of that class.
 */
package com.garlano.mytunerlib.lazyvalues;

import com.garlano.mytunerlib.TunesDatabase;
import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.content.SequenceKey;
import com.garlano.mytunerlib.content.entity.CircuitKey;
import com.garlano.mytunerlib.content.entity.ReleaseKey;
import com.garlano.mytunerlib.content.entity.remote.model.EqualizerKey;
import com.garlano.mytunerlib.content.entity.remote.model.PodcastKey;
import com.garlano.mytunerlib.content.entity.remote.model.user.TrafficKey;
import com.garlano.mytunerlib.core.SessionAdapter;
import com.garlano.mytunerlib.core.sync.WorkerAdapter;
import com.garlano.mytunerlib.lazyvalues.keys.DaoWrapper;
import com.garlano.mytunerlib.core.sync.lazyvalues.keys.contracts.DaoSource;
import com.garlano.mytunerlib.data.CountryKey;
import com.garlano.mytunerlib.data.SettingsKey;
import com.garlano.mytunerlib.data.WorkerKey;
import com.garlano.mytunerlib.data.items.CountryAliasKey;
import com.garlano.mytunerlib.data.items.RemoteKey;
import com.garlano.mytunerlib.data.items.keys.DaoKey;
import com.garlano.mytunerlib.dns.PodcastDao;
import com.garlano.mytunerlib.dns.entries.favorites.StartKey;
import com.garlano.mytunerlib.dns.entries.favorites.origin.model.StoreKey;
import com.garlano.mytunerlib.circuit.dao.CircuitDao;
import com.garlano.mytunerlib.persistence.sequence.SequenceDaoImpl;
import com.garlano.mytunerlib.rating.ImageDao;
import com.garlano.mytunerlib.feedback.rating.ImageKey;
import com.garlano.mytunerlib.feedback.rating.RatingKey;
import com.garlano.mytunerlib.database.EqualizerDao;
import com.garlano.mytunerlib.database.TrafficDao;
import com.garlano.mytunerlib.suppress.SearchIndexDao;
import com.garlano.mytunerlib.radio.dao.RadioDao;
import com.garlano.mytunerlib.exceptions.db.ReleaseDao;
import com.garlano.mytunerlib.location.tracking.store.CacheStore;
import com.garlano.mytunerlib.location.tracking.store.adapter.DaoAdapter;
import com.garlano.mytunerlib.storage2.EntityDao;
import com.garlano.mytunerlib.search.SearchIndexKey;
import com.garlano.mytunerlib.search.catalog.RadioKey;
import com.garlano.mytunerlib.settings.SettingsDao;
import com.garlano.mytunerlib.storage.StoreDao;
import com.garlano.mytunerlib.data.dao.CountryDao;
import com.garlano.mytunerlib.data.dao.StartDao;
import com.garlano.mytunerlib.usage.PermissionsKey;

import com.garlano.mytunerlib.HomeScreen;
import com.garlano.mytunerlib.common.FileEntity;
import com.garlano.mytunerlib.common.SettingsEntity;
import com.garlano.mytunerlib.common.items.Country;
import com.garlano.mytunerlib.common.items.base.BaseItem;
import com.garlano.mytunerlib.config.TrackSession;
import com.garlano.mytunerlib.config.model.MediaItem2;
import com.garlano.mytunerlib.data.entities.AppConfigModule;
import com.garlano.mytunerlib.data.local.room.entity.EqualizerEntry;
import com.garlano.mytunerlib.data.local.room.entity.traffic.DownloadModule;
import com.garlano.mytunerlib.database.entities.Circuit;
import com.garlano.mytunerlib.domain.entity.SearchModule;
import com.garlano.mytunerlib.entities.AnalyticsModule;
import com.garlano.mytunerlib.model2.ImageLoaderModule;
import com.garlano.mytunerlib.rating.ServerConfig;

import java.util.HashMap;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;

// Each DAO is created on first use with double-checked locking on the database instance.
public final class DaoProvider {

    /**
     * Typed as DaoSource but only assigned the TunesDatabase passed to the constructor; methods
     * cast it back to TunesDatabase or TunesDatabase_Impl before use, and a different runtime
     * class makes those casts throw ClassCastException.
     */
    public final DaoSource database;

    /**
     * No DAO is built here; each one is created on the first call to its getter.
     */
    public DaoProvider(TunesDatabase database) {
        this.database = database;
    }

    /** The table of each record group that StorageManager.updateAll prunes. */
    private static final Map<BaseItem, String> TABLES = new HashMap<>();

    static {
        // Keys are compared with equals and hashCode, so two groups that compare equal share one
        // entry and the later put wins; a group missing from this map looks up as null.
        TABLES.put(FileEntity.GROUP, "file");
        TABLES.put(MediaItem2.DEFAULT_TYPE, "store");
        TABLES.put(HomeScreen.GROUP, "home_screen");
        TABLES.put(AnalyticsModule.GROUP, "sequence");
        TABLES.put(AppConfigModule.GROUP, "exceptions");
        TABLES.put(EqualizerEntry.GROUP, "equalizer");
        TABLES.put(DownloadModule.GROUP, "traffic");
        TABLES.put(ImageLoaderModule.Mode, "suppress");
        TABLES.put(SearchModule.GROUP, "radio");
        TABLES.put(Country.GROUP, "countries");
        TABLES.put(Circuit.GROUP, "circuit");
        TABLES.put(ServerConfig.KEY, "navigation");
    }

    /**
     * Requests the writable database from the open helper on each call and pairs it with the
     * group's table; for a group not in TABLES the StoreEntry gets a null table name.
     */
    public final StoreEntry entryFor(BaseItem group) {
        return new StoreEntry(((TunesDatabase) database).getOpenHelper().getWritableDatabase(), TABLES.get(group));
    }

    /** The entries of the SDK's expiring caches (table start), by id. */
    public final CacheStore<TrackSession, StartDao> cacheStore() {
        // Same as getStartDao with its type arguments; each call builds a new CacheStore around
        // the one shared StartDao.
        return getStartDao();
    }

    /** The SDK's settings rows, by id. */
    public final CacheStore<SettingsEntity, SettingsDao> snapshot() {
        return getSettingsDao();
    }

    /**
     * getCacheStore, snapshot and getSettingsDao all end in the same place, giving equivalent
     * wrappers over one SettingsDao.
     */
    public final CacheStore<SettingsEntity, SettingsDao> getCacheStore() {
        return snapshot();
    }

    /**
     * Leaves creation of the navigation DAO to the database's own getNavigationDao instead of the
     * locking used below; a new WorkerAdapter wraps it on each call.
     */
    public final WorkerAdapter getWorkerDao() {
        return new WorkerAdapter(((TunesDatabase_Impl) database).getNavigationDao());
    }

    public final SessionAdapter getCountryDao() {
        TunesDatabase_Impl impl = (TunesDatabase_Impl) this.database;
        CountryDao countryDao;
        // Double-checked locking: once the DAO exists, this unlocked read is the fast path; the
        // second check inside the lock stops two threads that both saw null from each building a
        // CountryDao.
        if (impl.countryDao != null) {
            countryDao = impl.countryDao;
        } else {
            // Every getter locks the same impl object, so the first creation of any DAO holds up
            // the creation of the others until it finishes.
            synchronized (impl) {
                if (impl.countryDao == null) {
                    impl.countryDao = new CountryDao(impl);
                }
                // Read back inside the lock so the caller gets whichever instance was stored,
                // whether built now or by another thread.
                countryDao = impl.countryDao;
            }
        }
        // Only the DAO is shared; the SessionAdapter is new on each call, so two calls never
        // return the same adapter object.
        return new SessionAdapter(countryDao);
    }

    /**
     * Same create-once pattern as getCountryDao; the returned DaoWrapper also exposes the StoreDao
     * through its dao field.
     */
    public final DaoWrapper getStoreDao() {
        TunesDatabase_Impl impl = (TunesDatabase_Impl) this.database;
        StoreDao storeDao;
        if (impl.storeDao != null) {
            storeDao = impl.storeDao;
        } else {
            synchronized (impl) {
                if (impl.storeDao == null) {
                    impl.storeDao = new StoreDao(impl);
                }
                storeDao = impl.storeDao;
            }
        }
        return new DaoWrapper(storeDao);
    }

    /**
     * Returns a raw CacheStore around the cached StartDao; cacheStore() yields the same with its
     * type arguments.
     */
    public final CacheStore getStartDao() {
        TunesDatabase_Impl impl = (TunesDatabase_Impl) this.database;
        StartDao startDao;
        if (impl.startDao != null) {
            startDao = impl.startDao;
        } else {
            synchronized (impl) {
                if (impl.startDao == null) {
                    impl.startDao = new StartDao(impl);
                }
                startDao = impl.startDao;
            }
        }
        return new CacheStore(startDao);
    }

    /**
     * Same create-once pattern, but the CircuitDao is wrapped in a DaoAdapter rather than a
     * CacheStore.
     */
    public final DaoAdapter getCircuitDao() {
        TunesDatabase_Impl impl = (TunesDatabase_Impl) this.database;
        CircuitDao circuitDao;
        if (impl.circuitDao != null) {
            circuitDao = impl.circuitDao;
        } else {
            synchronized (impl) {
                if (impl.circuitDao == null) {
                    impl.circuitDao = new CircuitDao(impl);
                }
                circuitDao = impl.circuitDao;
            }
        }
        return new DaoAdapter(circuitDao);
    }

    /**
     * Builds a SequenceDaoImpl once and wraps it in a new CacheStore per call; getDaoFor sends
     * SequenceKey here.
     */
    public final CacheStore getSequenceDao() {
        TunesDatabase_Impl impl = (TunesDatabase_Impl) this.database;
        SequenceDaoImpl sequenceDao;
        if (impl.sequenceDao != null) {
            sequenceDao = impl.sequenceDao;
        } else {
            synchronized (impl) {
                if (impl.sequenceDao == null) {
                    impl.sequenceDao = new SequenceDaoImpl(impl);
                }
                sequenceDao = impl.sequenceDao;
            }
        }
        return new CacheStore(sequenceDao);
    }

    /** The stored server configs (table navigation), as the page cache names them. */
    public final ImageDao configDao() {
        // Delegates to getImageDao, so both names return the very same ImageDao object.
        return getImageDao();
    }

    /**
     * Unlike the other locked getters this returns the cached ImageDao itself with no wrapper, so
     * repeated calls give the identical object.
     */
    public final ImageDao getImageDao() {
        TunesDatabase_Impl impl = (TunesDatabase_Impl) this.database;
        ImageDao imageDao;
        if (impl.imageDao != null) {
            imageDao = impl.imageDao;
        } else {
            synchronized (impl) {
                if (impl.imageDao == null) {
                    impl.imageDao = new ImageDao(impl);
                }
                imageDao = impl.imageDao;
            }
        }
        return imageDao;
    }

    /**
     * Same pattern for ReleaseDao; getDaoFor routes ReleaseKey here.
     */
    public final CacheStore getReleaseDao() {
        TunesDatabase_Impl impl = (TunesDatabase_Impl) this.database;
        ReleaseDao releaseDao;
        if (impl.releaseDao != null) {
            releaseDao = impl.releaseDao;
        } else {
            synchronized (impl) {
                if (impl.releaseDao == null) {
                    impl.releaseDao = new ReleaseDao(impl);
                }
                releaseDao = impl.releaseDao;
            }
        }
        return new CacheStore(releaseDao);
    }

    public final CacheStore getEqualizerDao() {
        TunesDatabase_Impl impl = (TunesDatabase_Impl) this.database;
        EqualizerDao equalizerDao;
        if (impl.equalizerDao != null) {
            equalizerDao = impl.equalizerDao;
        } else {
            synchronized (impl) {
                if (impl.equalizerDao == null) {
                    impl.equalizerDao = new EqualizerDao(impl);
                }
                equalizerDao = impl.equalizerDao;
            }
        }
        return new CacheStore(equalizerDao);
    }

    /**
     * Backs snapshot, getCacheStore and getDaoFor's SettingsKey case; the DAO is built once, the
     * CacheStore on every call.
     */
    public final CacheStore getSettingsDao() {
        TunesDatabase_Impl impl = (TunesDatabase_Impl) this.database;
        SettingsDao settingsDao;
        if (impl.settingsDao != null) {
            settingsDao = impl.settingsDao;
        } else {
            synchronized (impl) {
                if (impl.settingsDao == null) {
                    impl.settingsDao = new SettingsDao(impl);
                }
                settingsDao = impl.settingsDao;
            }
        }
        return new CacheStore(settingsDao);
    }

    /**
     * Permission settings have their own SettingsDao class, cached in the separate
     * permissionSettingsDao field so it never replaces the settings table's DAO.
     */
    public final CacheStore getPermissionsDao() {
        TunesDatabase_Impl impl = (TunesDatabase_Impl) this.database;
        // Fully qualified because the imported name SettingsDao already refers to the settings
        // package's class.
        com.garlano.mytunerlib.permissions.SettingsDao permissionsDao;
        if (impl.permissionSettingsDao != null) {
            permissionsDao = impl.permissionSettingsDao;
        } else {
            synchronized (impl) {
                if (impl.permissionSettingsDao == null) {
                    impl.permissionSettingsDao = new com.garlano.mytunerlib.permissions.SettingsDao(impl);
                }
                permissionsDao = impl.permissionSettingsDao;
            }
        }
        return new CacheStore(permissionsDao);
    }

    /**
     * The search index, radio and traffic getters below follow the same create-once, wrap-per-call
     * pattern.
     */
    public final CacheStore getSearchIndexDao() {
        TunesDatabase_Impl impl = (TunesDatabase_Impl) this.database;
        SearchIndexDao searchIndexDao;
        if (impl.searchIndexDao != null) {
            searchIndexDao = impl.searchIndexDao;
        } else {
            synchronized (impl) {
                if (impl.searchIndexDao == null) {
                    impl.searchIndexDao = new SearchIndexDao(impl);
                }
                searchIndexDao = impl.searchIndexDao;
            }
        }
        return new CacheStore(searchIndexDao);
    }

    public final CacheStore getRadioDao() {
        TunesDatabase_Impl impl = (TunesDatabase_Impl) this.database;
        RadioDao radioDao;
        if (impl.radioDao != null) {
            radioDao = impl.radioDao;
        } else {
            synchronized (impl) {
                if (impl.radioDao == null) {
                    impl.radioDao = new RadioDao(impl);
                }
                radioDao = impl.radioDao;
            }
        }
        return new CacheStore(radioDao);
    }

    public final CacheStore getTrafficDao() {
        TunesDatabase_Impl impl = (TunesDatabase_Impl) this.database;
        TrafficDao trafficDao;
        if (impl.trafficDao != null) {
            trafficDao = impl.trafficDao;
        } else {
            synchronized (impl) {
                if (impl.trafficDao == null) {
                    impl.trafficDao = new TrafficDao(impl);
                }
                trafficDao = impl.trafficDao;
            }
        }
        return new CacheStore(trafficDao);
    }

    /**
     * Tests the key's runtime class in order and the first match wins, so a key matching more than
     * one test takes the earlier branch. Example: a StoreKey fails every test before its own,
     * calls getStoreDao, which builds StoreDao at most once, and the new DaoWrapper is returned if
     * it is an EntityDao.
     */
    public final EntityDao getDaoFor(DaoKey key) {
        Object dao = null;

        // A null key fails every instanceof test and so reaches the exception in the final branch.
        if (key instanceof CountryKey) {
            dao = getCountryDao();
        } else if (key instanceof CircuitKey) {
            dao = getCircuitDao();
        } else if (key instanceof ImageKey) {
            dao = getImageDao();
        } else if (key instanceof RemoteKey) {
            // RemoteKey and RatingKey read database fields directly with no lazy creation; if the
            // field is still null the method returns null.
            dao = ((TunesDatabase) database).preferences;
        } else if (key instanceof RatingKey) {
            dao = ((TunesDatabase) database).navigation;
        } else if (key instanceof CountryAliasKey) {
            // CountryAliasKey shares the country DAO with CountryKey, each call getting its own
            // SessionAdapter.
            dao = getCountryDao();
        } else if (key instanceof WorkerKey) {
            dao = getWorkerDao();
        } else if (key instanceof SettingsKey) {
            dao = getSettingsDao();
        } else if (key instanceof StartKey) {
            dao = getStartDao();
        } else if (key instanceof StoreKey) {
            dao = getStoreDao();
        } else if (key instanceof PodcastKey) {
            // The podcast DAO has no getter of its own, so the create-once locking is written
            // inline here.
            TunesDatabase_Impl impl = (TunesDatabase_Impl) this.database;
            PodcastDao podcastDao;
            if (impl.podcastDao != null) {
                podcastDao = impl.podcastDao;
            } else {
                synchronized (impl) {
                    if (impl.podcastDao == null) {
                        impl.podcastDao = new PodcastDao(impl);
                    }
                    podcastDao = impl.podcastDao;
                }
            }
            dao = new CacheStore(podcastDao);
        } else if (key instanceof SequenceKey) {
            dao = getSequenceDao();
        } else if (key instanceof ReleaseKey) {
            dao = getReleaseDao();
        } else if (key instanceof EqualizerKey) {
            dao = getEqualizerDao();
        } else if (key instanceof PermissionsKey) {
            dao = getPermissionsDao();
        } else if (key instanceof TrafficKey) {
            dao = getTrafficDao();
        } else if (key instanceof SearchIndexKey) {
            dao = getSearchIndexDao();
        } else if (key instanceof RadioKey) {
            dao = getRadioDao();
        } else {
            // Any key type not listed above, including null, throws here rather than returning
            // null.
            throw new NoWhenBranchMatchedException();
        }
        // Anything that is not an EntityDao yields null
        return (EntityDao) (dao instanceof EntityDao ? dao : null);
    }
}

/*
 * Concrete Room database for fifteen tables. It registers those tables for invalidation tracking
 * and clears them all on request. Its open helper is built from whichever factory the
 * configuration carries, so an encrypted build goes through the factory set in DatabaseProvider.
 * Schema work is delegated to TunesDatabaseOpenDelegate. DAOs are created lazily with
 * double-checked locking, and public static accessors expose RoomDatabase's protected callbacks,
 * database field and tracker setup to code outside the class hierarchy.
 */
package com.garlano.mytunerlib;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.garlano.mytunerlib.rating.ImageDao;
import com.garlano.mytunerlib.database.EqualizerDao;
import com.garlano.mytunerlib.database.TrafficDao;
import com.garlano.mytunerlib.suppress.SearchIndexDao;
import com.garlano.mytunerlib.radio.dao.RadioDao;
import com.garlano.mytunerlib.exceptions.db.ReleaseDao;
import com.garlano.mytunerlib.dns.PodcastDao;
import com.garlano.mytunerlib.circuit.dao.CircuitDao;
import com.garlano.mytunerlib.persistence.sequence.SequenceDaoImpl;
import com.garlano.mytunerlib.settings.SettingsDao;
import com.garlano.mytunerlib.storage.StoreDao;
import com.garlano.mytunerlib.data.dao.CountryDao;
import com.garlano.mytunerlib.data.dao.FileDao;
import com.garlano.mytunerlib.data.dao.StartDao;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TunesDatabase_Impl extends TunesDatabase {

    /**
     * The DAO fields are volatile so the unlocked read in a lazy getter, as in getNavigationDao,
     * sees a fully built DAO.
     */
    public volatile CircuitDao circuitDao;

    public volatile ReleaseDao releaseDao;

    public volatile StoreDao storeDao;

    public volatile SearchIndexDao searchIndexDao;

    public volatile com.garlano.mytunerlib.permissions.SettingsDao permissionSettingsDao;

    public volatile PodcastDao podcastDao;

    public volatile SequenceDaoImpl sequenceDao;

    public volatile FileDao navigationDao;

    public volatile TrafficDao trafficDao;

    public volatile EqualizerDao equalizerDao;

    public volatile RadioDao radioDao;

    public volatile StartDao startDao;

    public volatile ImageDao imageDao;

    public volatile SettingsDao settingsDao;

    public volatile CountryDao countryDao;

    @Override
    public final Map getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        hashMap.put(FileDao.class, Collections.emptyList());
        hashMap.put(CountryDao.class, Collections.emptyList());
        hashMap.put(StartDao.class, Collections.emptyList());
        hashMap.put(StoreDao.class, Collections.emptyList());
        hashMap.put(ReleaseDao.class, Collections.emptyList());
        hashMap.put(RadioDao.class, Collections.emptyList());
        hashMap.put(SequenceDaoImpl.class, Collections.emptyList());
        hashMap.put(SearchIndexDao.class, Collections.emptyList());
        hashMap.put(EqualizerDao.class, Collections.emptyList());
        hashMap.put(TrafficDao.class, Collections.emptyList());
        hashMap.put(CircuitDao.class, Collections.emptyList());
        hashMap.put(PodcastDao.class, Collections.emptyList());
        hashMap.put(SettingsDao.class, Collections.emptyList());
        hashMap.put(com.garlano.mytunerlib.permissions.SettingsDao.class, Collections.emptyList());
        hashMap.put(ImageDao.class, Collections.emptyList());
        return hashMap;
    }

    // Static accessors for RoomDatabase's protected members.
    public static List getCallbacks(TunesDatabase_Impl impl) {
        // All the list accessors below return the same mCallbacks object, so a change made through
        // one is visible through all of them.
        return impl.mCallbacks;
    }

    public static List callbacksOf(TunesDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    /**
     * Hands the opened database to Room's invalidation tracker so observers get table-change
     * notifications.
     */
    public static void initInvalidationTracker(TunesDatabase_Impl impl, SupportSQLiteDatabase database) {
        impl.internalInitInvalidationTracker(database);
    }

    public static List callbackList(TunesDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List registeredCallbacks(TunesDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List databaseCallbacks(TunesDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List roomCallbacks(TunesDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List listCallbacks(TunesDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List allCallbacks(TunesDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static void setDatabase(TunesDatabase_Impl impl, SupportSQLiteDatabase mDatabase) {
        // Replaces the database handle RoomDatabase uses for its own transactions and queries.
        impl.mDatabase = mDatabase;
    }

    public static List callbacks(TunesDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    @Override
    public final void clearAllTables() {
        // Throws if called on the main thread, because the deletes and the VACUUM block.
        assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = getOpenHelper().getWritableDatabase();
        try {
            // All deletes share one transaction, so the tables are either all emptied or, if one
            // DELETE fails, all left as they were.
            beginTransaction();
            writableDatabase.execSQL("DELETE FROM `file`");
            writableDatabase.execSQL("DELETE FROM `countries`");
            writableDatabase.execSQL("DELETE FROM `start`");
            writableDatabase.execSQL("DELETE FROM `store`");
            writableDatabase.execSQL("DELETE FROM `exceptions`");
            writableDatabase.execSQL("DELETE FROM `radio`");
            writableDatabase.execSQL("DELETE FROM `sequence`");
            writableDatabase.execSQL("DELETE FROM `suppress`");
            writableDatabase.execSQL("DELETE FROM `equalizer`");
            writableDatabase.execSQL("DELETE FROM `traffic`");
            writableDatabase.execSQL("DELETE FROM `circuit`");
            writableDatabase.execSQL("DELETE FROM `home_screen`");
            writableDatabase.execSQL("DELETE FROM `settings`");
            writableDatabase.execSQL("DELETE FROM `dub`");
            writableDatabase.execSQL("DELETE FROM `navigation`");
            setTransactionSuccessful();
        } finally {
            // endTransaction rolls back unless setTransactionSuccessful was reached. The
            // checkpoint then copies the WAL contents into the main file, and its cursor is closed
            // at once.
            endTransaction();
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction. If clearAllTables was called within an outer
            // transaction, endTransaction only closed the inner level, so VACUUM is skipped.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // These table names must match the ones cleared in clearAllTables. The two empty maps mean
        // there are no shadow tables and no views to track.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "file", "countries", "start", "store", "exceptions", "radio", "sequence", "suppress", "equalizer", "traffic", "circuit", "home_screen", "settings", "dub", "navigation");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // RoomOpenHelper compares the hash stored in the file against these two identity hashes on
        // open and throws when neither matches.
        return databaseConfiguration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(new RoomOpenHelper(databaseConfiguration, new TunesDatabaseOpenDelegate(this), "c2860b2969baa8cc304d6ed057c4b34c", "a0b40bf324fac14473eb87d5a701bc08")).build());
    }

    @Override
    public final List getAutoMigrations(Map map) {
        // There are no automatic migrations, so with the destructive fallback set in
        // DatabaseProvider, a version bump wipes data unless manual migrations are added to the
        // builder.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public final FileDao getNavigationDao() {
        // Fast path without a lock once the DAO exists. Inside synchronized(this), the second
        // check ensures only one FileDao is ever created per database.
        if (navigationDao != null) {
            return navigationDao;
        }
        synchronized (this) {
            if (navigationDao == null) {
                navigationDao = new FileDao(this);
            }
            return navigationDao;
        }
    }
}

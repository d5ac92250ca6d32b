package com.garlano.mytuner.dataprovider.db.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1047000): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1047000;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        GDAOCountryDao.createTable(db, ifNotExists);
        GDAOStateDao.createTable(db, ifNotExists);
        GDAOCityDao.createTable(db, ifNotExists);
        GDAOGenreDao.createTable(db, ifNotExists);
        GDAOStreamDao.createTable(db, ifNotExists);
        GDAORadioDao.createTable(db, ifNotExists);
        GDAORadioCityDao.createTable(db, ifNotExists);
        GDAORadioGenreDao.createTable(db, ifNotExists);
        GDAORadioListDao.createTable(db, ifNotExists);
        GDAORadioListDetailDao.createTable(db, ifNotExists);
        GDAOPodcastDao.createTable(db, ifNotExists);
        GDAOUserSelectedEntityDao.createTable(db, ifNotExists);
        GDAOSettingsDao.createTable(db, ifNotExists);
        GDAOOperationDao.createTable(db, ifNotExists);
        GDAOAppUsageEventDao.createTable(db, ifNotExists);
        GDAOAppPlaybackEventDao.createTable(db, ifNotExists);
        GDAOAppSongEventDao.createTable(db, ifNotExists);
        GDAOAppPodcastEventDao.createTable(db, ifNotExists);
        GDAOAppVolumeChangeEventDao.createTable(db, ifNotExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(GDAOCountryDao.class);
        registerDaoClass(GDAOStateDao.class);
        registerDaoClass(GDAOCityDao.class);
        registerDaoClass(GDAOGenreDao.class);
        registerDaoClass(GDAOStreamDao.class);
        registerDaoClass(GDAORadioDao.class);
        registerDaoClass(GDAORadioCityDao.class);
        registerDaoClass(GDAORadioGenreDao.class);
        registerDaoClass(GDAORadioListDao.class);
        registerDaoClass(GDAORadioListDetailDao.class);
        registerDaoClass(GDAOPodcastDao.class);
        registerDaoClass(GDAOUserSelectedEntityDao.class);
        registerDaoClass(GDAOSettingsDao.class);
        registerDaoClass(GDAOOperationDao.class);
        registerDaoClass(GDAOAppUsageEventDao.class);
        registerDaoClass(GDAOAppPlaybackEventDao.class);
        registerDaoClass(GDAOAppSongEventDao.class);
        registerDaoClass(GDAOAppPodcastEventDao.class);
        registerDaoClass(GDAOAppVolumeChangeEventDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }
    }

}

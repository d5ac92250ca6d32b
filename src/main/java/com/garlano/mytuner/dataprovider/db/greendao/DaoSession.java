/*
 * Builds one session over a database that holds a DAO for each of 19 entity types. The constructor
 * takes each shared config from the map and clones it, so this session gets its own identity
 * cache. It sets up that cache with the given scope type, builds the DAO on the config and this
 * session, and registers the DAO under its entity class. clear() empties every identity cache
 * without touching the stored data. The getters hand out the DAO instances built once in the
 * constructor.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session config copies. Each one owns the identity scope (entity cache) that its DAO
     * uses.
     */
    private final DaoConfig gDAOCountryDaoConfig;
    private final DaoConfig gDAOStateDaoConfig;
    private final DaoConfig gDAOCityDaoConfig;
    private final DaoConfig gDAOGenreDaoConfig;
    private final DaoConfig gDAOStreamDaoConfig;
    private final DaoConfig gDAORadioDaoConfig;
    private final DaoConfig gDAORadioCityDaoConfig;
    private final DaoConfig gDAORadioGenreDaoConfig;
    private final DaoConfig gDAORadioListDaoConfig;
    private final DaoConfig gDAORadioListDetailDaoConfig;
    private final DaoConfig gDAOPodcastDaoConfig;
    private final DaoConfig gDAOUserSelectedEntityDaoConfig;
    private final DaoConfig gDAOSettingsDaoConfig;
    private final DaoConfig gDAOOperationDaoConfig;
    private final DaoConfig gDAOAppUsageEventDaoConfig;
    private final DaoConfig gDAOAppPlaybackEventDaoConfig;
    private final DaoConfig gDAOAppSongEventDaoConfig;
    private final DaoConfig gDAOAppPodcastEventDaoConfig;
    private final DaoConfig gDAOAppVolumeChangeEventDaoConfig;

    /**
     * Built once in the constructor and never replaced, so every getter call returns the same DAO
     * tied to this session's caches.
     */
    private final GDAOCountryDao gDAOCountryDao;
    private final GDAOStateDao gDAOStateDao;
    private final GDAOCityDao gDAOCityDao;
    private final GDAOGenreDao gDAOGenreDao;
    private final GDAOStreamDao gDAOStreamDao;
    private final GDAORadioDao gDAORadioDao;
    private final GDAORadioCityDao gDAORadioCityDao;
    private final GDAORadioGenreDao gDAORadioGenreDao;
    private final GDAORadioListDao gDAORadioListDao;
    private final GDAORadioListDetailDao gDAORadioListDetailDao;
    private final GDAOPodcastDao gDAOPodcastDao;
    private final GDAOUserSelectedEntityDao gDAOUserSelectedEntityDao;
    private final GDAOSettingsDao gDAOSettingsDao;
    private final GDAOOperationDao gDAOOperationDao;
    private final GDAOAppUsageEventDao gDAOAppUsageEventDao;
    private final GDAOAppPlaybackEventDao gDAOAppPlaybackEventDao;
    private final GDAOAppSongEventDao gDAOAppSongEventDao;
    private final GDAOAppPodcastEventDao gDAOAppPodcastEventDao;
    private final GDAOAppVolumeChangeEventDao gDAOAppVolumeChangeEventDao;

    /**
     * The map must hold an entry for every DAO class listed below; a missing entry makes get()
     * return null and the clone() call throw. The type decides whether entities are cached per
     * session or not cached at all.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Hands the database to the base session, which runs its generic insert, update, delete
        // and load methods through the registered DAOs.
        super(db);

        // Cloning keeps the map's shared config untouched. Without it, two sessions would share
        // one identity cache.
        gDAOCountryDaoConfig = daoConfigMap.get(GDAOCountryDao.class).clone();
        gDAOCountryDaoConfig.initIdentityScope(type);

        // Every block repeats the same clone-then-init pair. The scope must exist before the
        // matching DAO is built below.
        gDAOStateDaoConfig = daoConfigMap.get(GDAOStateDao.class).clone();
        gDAOStateDaoConfig.initIdentityScope(type);

        gDAOCityDaoConfig = daoConfigMap.get(GDAOCityDao.class).clone();
        gDAOCityDaoConfig.initIdentityScope(type);

        gDAOGenreDaoConfig = daoConfigMap.get(GDAOGenreDao.class).clone();
        gDAOGenreDaoConfig.initIdentityScope(type);

        gDAOStreamDaoConfig = daoConfigMap.get(GDAOStreamDao.class).clone();
        gDAOStreamDaoConfig.initIdentityScope(type);

        gDAORadioDaoConfig = daoConfigMap.get(GDAORadioDao.class).clone();
        gDAORadioDaoConfig.initIdentityScope(type);

        gDAORadioCityDaoConfig = daoConfigMap.get(GDAORadioCityDao.class).clone();
        gDAORadioCityDaoConfig.initIdentityScope(type);

        gDAORadioGenreDaoConfig = daoConfigMap.get(GDAORadioGenreDao.class).clone();
        gDAORadioGenreDaoConfig.initIdentityScope(type);

        gDAORadioListDaoConfig = daoConfigMap.get(GDAORadioListDao.class).clone();
        gDAORadioListDaoConfig.initIdentityScope(type);

        gDAORadioListDetailDaoConfig = daoConfigMap.get(GDAORadioListDetailDao.class).clone();
        gDAORadioListDetailDaoConfig.initIdentityScope(type);

        gDAOPodcastDaoConfig = daoConfigMap.get(GDAOPodcastDao.class).clone();
        gDAOPodcastDaoConfig.initIdentityScope(type);

        gDAOUserSelectedEntityDaoConfig = daoConfigMap.get(GDAOUserSelectedEntityDao.class).clone();
        gDAOUserSelectedEntityDaoConfig.initIdentityScope(type);

        // The local variable shadows the field but holds the same object, so initIdentityScope
        // acts on the field's config exactly as in the blocks above. The same holds for the six
        // blocks that follow.
        this.gDAOSettingsDaoConfig = daoConfigMap.get(GDAOSettingsDao.class).clone();
        DaoConfig gDAOSettingsDaoConfig = this.gDAOSettingsDaoConfig;
        gDAOSettingsDaoConfig.initIdentityScope(type);

        this.gDAOOperationDaoConfig = daoConfigMap.get(GDAOOperationDao.class).clone();
        DaoConfig gDAOOperationDaoConfig = this.gDAOOperationDaoConfig;
        gDAOOperationDaoConfig.initIdentityScope(type);

        this.gDAOAppUsageEventDaoConfig = daoConfigMap.get(GDAOAppUsageEventDao.class).clone();
        DaoConfig gDAOAppUsageEventDaoConfig = this.gDAOAppUsageEventDaoConfig;
        gDAOAppUsageEventDaoConfig.initIdentityScope(type);

        this.gDAOAppPlaybackEventDaoConfig = daoConfigMap.get(GDAOAppPlaybackEventDao.class).clone();
        DaoConfig gDAOAppPlaybackEventDaoConfig = this.gDAOAppPlaybackEventDaoConfig;
        gDAOAppPlaybackEventDaoConfig.initIdentityScope(type);

        this.gDAOAppSongEventDaoConfig = daoConfigMap.get(GDAOAppSongEventDao.class).clone();
        DaoConfig gDAOAppSongEventDaoConfig = this.gDAOAppSongEventDaoConfig;
        gDAOAppSongEventDaoConfig.initIdentityScope(type);

        this.gDAOAppPodcastEventDaoConfig = daoConfigMap.get(GDAOAppPodcastEventDao.class).clone();
        DaoConfig gDAOAppPodcastEventDaoConfig = this.gDAOAppPodcastEventDaoConfig;
        gDAOAppPodcastEventDaoConfig.initIdentityScope(type);

        // Last of the 19 configs. Any new entity needs its own clone and init here, a DAO below, a
        // registration, and a clear call.
        this.gDAOAppVolumeChangeEventDaoConfig = daoConfigMap.get(GDAOAppVolumeChangeEventDao.class).clone();
        DaoConfig gDAOAppVolumeChangeEventDaoConfig = this.gDAOAppVolumeChangeEventDaoConfig;
        gDAOAppVolumeChangeEventDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config is set up, because each DAO picks up its config's
        // identity scope when constructed.
        gDAOCountryDao = new GDAOCountryDao(gDAOCountryDaoConfig, this);
        gDAOStateDao = new GDAOStateDao(gDAOStateDaoConfig, this);
        gDAOCityDao = new GDAOCityDao(gDAOCityDaoConfig, this);
        gDAOGenreDao = new GDAOGenreDao(gDAOGenreDaoConfig, this);
        gDAOStreamDao = new GDAOStreamDao(gDAOStreamDaoConfig, this);
        gDAORadioDao = new GDAORadioDao(gDAORadioDaoConfig, this);
        gDAORadioCityDao = new GDAORadioCityDao(gDAORadioCityDaoConfig, this);
        gDAORadioGenreDao = new GDAORadioGenreDao(gDAORadioGenreDaoConfig, this);
        gDAORadioListDao = new GDAORadioListDao(gDAORadioListDaoConfig, this);
        gDAORadioListDetailDao = new GDAORadioListDetailDao(gDAORadioListDetailDaoConfig, this);
        gDAOPodcastDao = new GDAOPodcastDao(gDAOPodcastDaoConfig, this);
        gDAOUserSelectedEntityDao = new GDAOUserSelectedEntityDao(gDAOUserSelectedEntityDaoConfig, this);
        gDAOSettingsDao = new GDAOSettingsDao(gDAOSettingsDaoConfig, this);
        gDAOOperationDao = new GDAOOperationDao(gDAOOperationDaoConfig, this);
        gDAOAppUsageEventDao = new GDAOAppUsageEventDao(gDAOAppUsageEventDaoConfig, this);
        gDAOAppPlaybackEventDao = new GDAOAppPlaybackEventDao(gDAOAppPlaybackEventDaoConfig, this);
        gDAOAppSongEventDao = new GDAOAppSongEventDao(gDAOAppSongEventDaoConfig, this);
        gDAOAppPodcastEventDao = new GDAOAppPodcastEventDao(gDAOAppPodcastEventDaoConfig, this);
        // The last DAO. Each DAO gets this session so that related-entity loading can reach the
        // other DAOs.
        gDAOAppVolumeChangeEventDao = new GDAOAppVolumeChangeEventDao(gDAOAppVolumeChangeEventDaoConfig, this);

        // Registration maps an entity class to its DAO, so generic session calls such as
        // insert(entity) or load(Class, key) find the right table. Registering a class twice would
        // replace the earlier DAO.
        registerDao(GDAOCountry.class, gDAOCountryDao);
        registerDao(GDAOState.class, gDAOStateDao);
        registerDao(GDAOCity.class, gDAOCityDao);
        registerDao(GDAOGenre.class, gDAOGenreDao);
        registerDao(GDAOStream.class, gDAOStreamDao);
        registerDao(GDAORadio.class, gDAORadioDao);
        registerDao(GDAORadioCity.class, gDAORadioCityDao);
        registerDao(GDAORadioGenre.class, gDAORadioGenreDao);
        registerDao(GDAORadioList.class, gDAORadioListDao);
        registerDao(GDAORadioListDetail.class, gDAORadioListDetailDao);
        registerDao(GDAOPodcast.class, gDAOPodcastDao);
        registerDao(GDAOUserSelectedEntity.class, gDAOUserSelectedEntityDao);
        registerDao(GDAOSettings.class, gDAOSettingsDao);
        registerDao(GDAOOperation.class, gDAOOperationDao);
        registerDao(GDAOAppUsageEvent.class, gDAOAppUsageEventDao);
        registerDao(GDAOAppPlaybackEvent.class, gDAOAppPlaybackEventDao);
        registerDao(GDAOAppSongEvent.class, gDAOAppSongEventDao);
        registerDao(GDAOAppPodcastEvent.class, gDAOAppPodcastEventDao);
        // Without this line, generic session calls on volume-change events would find no DAO for
        // that class.
        registerDao(GDAOAppVolumeChangeEvent.class, gDAOAppVolumeChangeEventDao);
    }

    /**
     * Drops cached entity instances only; nothing is written or deleted in the database. Later
     * loads read fresh rows, so objects held from before are no longer the same instances that new
     * queries return.
     */
    public void clear() {
        gDAOCountryDaoConfig.clearIdentityScope();
        gDAOStateDaoConfig.clearIdentityScope();
        gDAOCityDaoConfig.clearIdentityScope();
        gDAOGenreDaoConfig.clearIdentityScope();
        gDAOStreamDaoConfig.clearIdentityScope();
        gDAORadioDaoConfig.clearIdentityScope();
        gDAORadioCityDaoConfig.clearIdentityScope();
        gDAORadioGenreDaoConfig.clearIdentityScope();
        gDAORadioListDaoConfig.clearIdentityScope();
        gDAORadioListDetailDaoConfig.clearIdentityScope();
        gDAOPodcastDaoConfig.clearIdentityScope();
        gDAOUserSelectedEntityDaoConfig.clearIdentityScope();
        gDAOSettingsDaoConfig.clearIdentityScope();
        gDAOOperationDaoConfig.clearIdentityScope();
        gDAOAppUsageEventDaoConfig.clearIdentityScope();
        gDAOAppPlaybackEventDaoConfig.clearIdentityScope();
        gDAOAppSongEventDaoConfig.clearIdentityScope();
        gDAOAppPodcastEventDaoConfig.clearIdentityScope();
        gDAOAppVolumeChangeEventDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the single instance built in the constructor, bound to this session's identity
     * scope.
     */
    public GDAOCountryDao getGDAOCountryDao() {
        return gDAOCountryDao;
    }

    public GDAOStateDao getGDAOStateDao() {
        return gDAOStateDao;
    }

    public GDAOCityDao getGDAOCityDao() {
        return gDAOCityDao;
    }

    public GDAOGenreDao getGDAOGenreDao() {
        return gDAOGenreDao;
    }

    public GDAOStreamDao getGDAOStreamDao() {
        return gDAOStreamDao;
    }

    public GDAORadioDao getGDAORadioDao() {
        return gDAORadioDao;
    }

    public GDAORadioCityDao getGDAORadioCityDao() {
        return gDAORadioCityDao;
    }

    public GDAORadioGenreDao getGDAORadioGenreDao() {
        return gDAORadioGenreDao;
    }

    public GDAORadioListDao getGDAORadioListDao() {
        return gDAORadioListDao;
    }

    public GDAORadioListDetailDao getGDAORadioListDetailDao() {
        return gDAORadioListDetailDao;
    }

    public GDAOPodcastDao getGDAOPodcastDao() {
        return gDAOPodcastDao;
    }

    public GDAOUserSelectedEntityDao getGDAOUserSelectedEntityDao() {
        return gDAOUserSelectedEntityDao;
    }

    /**
     * Same pattern as the other getters: no lazy creation, so it is never null once the
     * constructor has finished.
     */
    public GDAOSettingsDao getGDAOSettingsDao() {
        return gDAOSettingsDao;
    }

    public GDAOOperationDao getGDAOOperationDao() {
        return gDAOOperationDao;
    }

    public GDAOAppUsageEventDao getGDAOAppUsageEventDao() {
        return gDAOAppUsageEventDao;
    }

    public GDAOAppPlaybackEventDao getGDAOAppPlaybackEventDao() {
        return gDAOAppPlaybackEventDao;
    }

    public GDAOAppSongEventDao getGDAOAppSongEventDao() {
        return gDAOAppSongEventDao;
    }

    public GDAOAppPodcastEventDao getGDAOAppPodcastEventDao() {
        return gDAOAppPodcastEventDao;
    }

    /**
     * The last getter; each of the 19 DAOs has one.
     */
    public GDAOAppVolumeChangeEventDao getGDAOAppVolumeChangeEventDao() {
        return gDAOAppVolumeChangeEventDao;
    }

}

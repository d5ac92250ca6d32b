package com.garlano.mytuner.dataprovider.db.greendao;

import java.io.Serializable;

import org.greenrobot.greendao.DaoException;

public class GDAOCity implements Serializable {

    private Long id;
    private String name;
    private Long state;
    private Long country;
    private Float latitude;
    private Float longitude;

    private transient Long stateObject__resolvedKey;
    private GDAOState stateObject;
    private transient Long countryObject__resolvedKey;
    private GDAOCountry countryObject;

    private transient DaoSession daoSession;
    private transient GDAOCityDao myDao;

    public GDAOCity() {
    }

    public GDAOCity(Long id) {
        this.id = id;
    }

    public GDAOCity(Long id, String name, Long state, Long country, Float latitude, Float longitude) {
        this.id = id;
        this.name = name;
        this.state = state;
        this.country = country;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getGDAOCityDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getState() {
        return state;
    }

    public void setState(Long state) {
        this.state = state;
    }

    public Long getCountry() {
        return country;
    }

    public void setCountry(Long country) {
        this.country = country;
    }

    public Float getLatitude() {
        return latitude;
    }

    public void setLatitude(Float latitude) {
        this.latitude = latitude;
    }

    public Float getLongitude() {
        return longitude;
    }

    public void setLongitude(Float longitude) {
        this.longitude = longitude;
    }

    /** To-one relationship, resolved on first access. */
    public GDAOState getStateObject() {
        Long __key = this.state;
        if (stateObject__resolvedKey == null || !stateObject__resolvedKey.equals(__key)) {
            __throwIfDetached();
            GDAOStateDao targetDao = daoSession.getGDAOStateDao();
            GDAOState stateObjectNew = targetDao.load(__key);
            synchronized (this) {
                stateObject = stateObjectNew;
                stateObject__resolvedKey = __key;
            }
        }
        return stateObject;
    }

    /** To-one relationship, resolved on first access. */
    public GDAOCountry getCountryObject() {
        Long __key = this.country;
        if (countryObject__resolvedKey == null || !countryObject__resolvedKey.equals(__key)) {
            __throwIfDetached();
            GDAOCountryDao targetDao = daoSession.getGDAOCountryDao();
            GDAOCountry countryObjectNew = targetDao.load(__key);
            synchronized (this) {
                countryObject = countryObjectNew;
                countryObject__resolvedKey = __key;
            }
        }
        return countryObject;
    }

    private void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }
}

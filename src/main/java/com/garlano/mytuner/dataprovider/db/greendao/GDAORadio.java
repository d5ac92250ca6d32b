/*
 * Represents one radio row for greenDAO, and adds two lazily loaded relations and a display
 * subtitle on top of plain field storage. A DaoSession passed to __setDaoSession attaches the
 * entity. The country lookup, the stream list, delete, update and refresh all need that attachment
 * when they reach the database, and throw DaoException without it. The country and stream results
 * are cached in fields and written under the object's own lock. They are reloaded only when the
 * country key changes or resetGDAOStreamList clears the list. getFrequencyDescription runs a raw
 * SQL query on the session's database to find the radio's nearest city and frequency, and falls
 * back to the country name.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlano.mytuner.dataprovider.db.objects.UserLocation;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.database.Database;

public class GDAORadio implements Serializable {

    private Long id;
    private Long ord;
    private String name;
    private String image_url;
    private Boolean hidden;
    private Boolean has_metadata;
    private Boolean ignore_metadata;
    private String geolocation_codes;
    private String regional_slug;
    private String status;

    private Long country;
    /**
     * Country id that countryObject was last loaded for; getCountryObject reloads whenever it
     * differs from country. It is transient, so it is null after Java deserialization and the next
     * access reloads.
     */
    private transient Long countryObject__resolvedKey;
    private GDAOCountry countryObject;
    /**
     * Cached result of getFrequencyDescription; once it is non-null and non-empty it is returned
     * without querying again, whatever location is passed later.
     */
    private String mSubtitle;
    private List<GDAOStream> gDAOStreamList;

    /**
     * Both session fields are transient, so a deserialized instance stays detached until
     * __setDaoSession is called again.
     */
    private transient DaoSession daoSession;
    private transient GDAORadioDao myDao;


    public GDAORadio() {
    }

    public GDAORadio(Long id) {
        this.id = id;
    }

    public GDAORadio(Long id, Long ord, String name, String image_url, Boolean hidden, Boolean has_metadata, Boolean ignore_metadata, String geolocation_codes, String regional_slug, String status, Long country) {
        this.id = id;
        this.ord = ord;
        this.name = name;
        this.image_url = image_url;
        this.hidden = hidden;
        this.has_metadata = has_metadata;
        this.ignore_metadata = ignore_metadata;
        this.geolocation_codes = geolocation_codes;
        this.regional_slug = regional_slug;
        this.status = status;
        this.country = country;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which is the field __throwIfDetached checks.
        myDao = daoSession != null ? daoSession.getGDAORadioDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getOrd() {
        return ord;
    }

    public void setOrd(Long ord) {
        this.ord = ord;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public Boolean getHidden() {
        return hidden;
    }

    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }

    public Boolean getHas_metadata() {
        return has_metadata;
    }

    public void setHas_metadata(Boolean has_metadata) {
        this.has_metadata = has_metadata;
    }

    public Boolean getIgnore_metadata() {
        return ignore_metadata;
    }

    public void setIgnore_metadata(Boolean ignore_metadata) {
        this.ignore_metadata = ignore_metadata;
    }

    public String getGeolocation_codes() {
        return geolocation_codes;
    }

    public void setGeolocation_codes(String geolocation_codes) {
        this.geolocation_codes = geolocation_codes;
    }

    public String getRegional_slug() {
        return regional_slug;
    }

    public void setRegional_slug(String regional_slug) {
        this.regional_slug = regional_slug;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Long getCountry() {
        return country;
    }

    public void setCountry(Long country) {
        this.country = country;
    }

    /** To-one relationship, resolved on first access. */
    public GDAOCountry getCountryObject() {
        Long __key = this.country;
        // Reloads when nothing is cached yet or the foreign key changed since the last load; with
        // country null the resolved key stays null, so every call goes back to the DAO.
        if (countryObject__resolvedKey == null || !countryObject__resolvedKey.equals(__key)) {
            __throwIfDetached();
            GDAOCountryDao targetDao = daoSession.getGDAOCountryDao();
            // The load happens outside the lock; only the two assignments below are synchronized,
            // so the cached object and its key are published together.
            GDAOCountry countryObjectNew = targetDao.load(__key);
            synchronized (this) {
                countryObject = countryObjectNew;
            	countryObject__resolvedKey = __key;
            }
        }
        return countryObject;
    }

    public void setCountryObject(GDAOCountry countryObject) {
        synchronized (this) {
            this.countryObject = countryObject;
            // Keeps the foreign key in step with the object and marks it as resolved, so the next
            // getCountryObject returns this object without a database load.
            country = countryObject == null ? null : countryObject.getId();
            countryObject__resolvedKey = country;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<GDAOStream> getGDAOStreamList() {
        if (gDAOStreamList == null) {
            __throwIfDetached();
            GDAOStreamDao targetDao = daoSession.getGDAOStreamDao();
            // Queries outside the lock; the recheck below keeps whichever list was stored first if
            // two threads race here.
            List<GDAOStream> gDAOStreamListNew = targetDao._queryGDAORadio_GDAOStreamList(id);
            synchronized (this) {
                if (gDAOStreamList == null) {
                    gDAOStreamList = gDAOStreamListNew;
                }
            }
        }
        return gDAOStreamList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetGDAOStreamList() {
        gDAOStreamList = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        __throwIfDetached();
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        __throwIfDetached();
        myDao.update(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        __throwIfDetached();
        myDao.refresh(this);
    }

    private void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    @NonNull
    public String getFrequencyDescription(@Nullable UserLocation userLocation) {

        // The query runs only while no subtitle is cached and both a session and a location are
        // present.
        if (mSubtitle == null &&
                daoSession != null &&
                userLocation != null) {

            final double latitude = userLocation.getLatitude();
            final double longitude = userLocation.getLongitude();
            // The squared cosine of the latitude scales longitude differences, since degrees of
            // longitude shrink toward the poles; at latitude 60 the cosine is 0.5, so the factor
            // is 0.25.
            final double latitudeSquare = Math.pow(Math.cos(Math.toRadians(latitude)), 2.0f);

            final Database db = daoSession.getDatabase();
            // Positional arguments ?1 to ?4; Long.toString unboxes id, so id must be non-null
            // here.
            final String[] args = {
                    Long.toString(this.id),
                    String.valueOf(latitude),
                    String.valueOf(longitude),
                    String.valueOf(latitudeSquare)
            };

            // Builds 'city - frequency', leaving out the city name when c.id is 0 and the suffix
            // when frequency is empty. Rows are ordered by squared latitude difference plus
            // squared longitude difference times ?4. Example at latitude 60: a city 1 degree off
            // in longitude scores 1 × 0.25 = 0.25, which beats a city 1 degree off in latitude
            // that scores 1.
            final String query = "SELECT CASE WHEN c.id != 0 THEN c.name ELSE '' END || CASE WHEN rc.frequency != '' THEN ' - ' || rc.frequency ELSE '' END\n" +
                    "FROM radios_cities rc INNER JOIN city c ON c.id = rc.city\n" +
                    "WHERE rc.radio = ?1 \n" +
                    "ORDER BY (ABS(?2-c.latitude) * ABS(?2-c.latitude)) + (ABS(?3-c.longitude) * ABS(?3-c.longitude)) * ?4 ASC\n" +
                    "LIMIT 1";
            final Cursor c = db.rawQuery(query, args);

            if (c != null) {
                if (c.moveToFirst()) {
                    // Only the nearest row is read; if there is no row, mSubtitle stays null and
                    // the fallback below applies.
                    mSubtitle = c.getString(0);
                }
                c.close();
            }
        }

        if (mSubtitle == null || mSubtitle.isEmpty()) {
            // Without a session only the already cached countryObject is used, because
            // getCountryObject would throw when detached. An empty result is stored as "", so
            // later calls skip the query while this fallback is evaluated again each time.
            GDAOCountry countryDAO = daoSession != null ? getCountryObject() : countryObject;
            mSubtitle = countryDAO != null ? countryDAO.getName() : "";
        }

        return mSubtitle;
    }

}

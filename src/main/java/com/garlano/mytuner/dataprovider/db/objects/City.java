/*
 * Wraps one city row from the database and answers read-only questions about it. Its country and
 * state come from the row's related objects. getClosest is the only way to create a City: it asks
 * SQLite to sort every city by an approximate squared distance to the user's location and wraps
 * only the top row. The result is null when there is no location or the table is empty.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import androidx.annotation.Nullable;

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCity;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCountry;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOState;

import java.util.Locale;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Java class which wraps a DB GDAOCity. It also includes a method to
 * fetch the closest city to a given point.
 */
public class City implements NavigationEntityItem {

    private final GDAOCity mDbCity;

    /**
     * Private, so a City can only be created inside this class from a row that getClosest has
     * already loaded.
     */
    private City(GDAOCity cityDb) {
        mDbCity = cityDb;
    }

    public long getId() {
        return mDbCity.getId();
    }

    public String getName() {
        return mDbCity.getName();
    }

    public float getLatitude() {
        return mDbCity.getLatitude();
    }

    public float getLongitude() {
        return mDbCity.getLongitude();
    }

    public long getState() {
        return mDbCity.getState();
    }

    public long getCountry() {
        return mDbCity.getCountry();
    }

    /**
     * Returns null when the row has no related country object.
     */
    public Country getCountryObject() {
        GDAOCountry countryDb = mDbCity.getCountryObject();
        return countryDb != null ? new Country(countryDb) : null;
    }

    /**
     * The state is appended only when the city's country has its use_states flag set. A city named
     * "X" in state "Y" gives "X, Y". If the state row is missing, or the country does not use
     * states, the result is just "X".
     */
    public String getFullName() {
        GDAOCountry countryDb = mDbCity != null ? mDbCity.getCountryObject() : null;
        if (countryDb != null && countryDb.getUse_states()) {
            GDAOState stateDb = mDbCity.getStateObject();
            return getName() + (stateDb != null ? ", " + stateDb.getName() : "");
        } else {
            return getName();
        }
    }

    @Override
    public long getObjectId() {
        return getId();
    }

    public static City getClosest(DaoSession daoSession, @Nullable UserLocation location) {
        if (location == null) return null;

        // Distances are never computed in Java: SQLite orders the rows and returns one.
        QueryBuilder<GDAOCity> queryBuilder = daoSession.getGDAOCityDao().queryBuilder();
        // Order by squared distance, with the longitude difference scaled by cos²(latitude)
        double normalizingFactor = Math.pow(Math.cos(Math.toRadians(location.getLatitude())), 2);
        // Locale.US makes the formatted numbers use a dot as the decimal separator, so the SQL
        // stays valid on devices whose locale uses commas. At latitude 60° the factor is cos²(60°)
        // = 0.25. A city 2° east then scores 4 × 0.25 = 1, the same as a city 1° north.
        String orderBy = String.format(Locale.US, "(ABS(%1$f-T.latitude) * ABS(%1$f-T.latitude)) + (ABS(%2$f-T.longitude) * ABS(%2$f-T.longitude)) * %3$f ASC",
                location.getLatitude(),
                location.getLongitude(),
                normalizingFactor);
        queryBuilder.orderRaw(orderBy);
        // Limiting to one row means unique() sees at most one result. It returns null only when
        // the table has no cities.
        queryBuilder.limit(1);
        GDAOCity cityDb = queryBuilder.unique();
        return cityDb != null ? new City(cityDb) : null;
    }
}

/*
 * Wraps a country row and adds static lookups by row id, by code, by proximity, and for the list
 * of visible countries. Each lookup runs a greenDAO query through the supplied DaoSession and
 * wraps any non-null rows. The closest country is not computed directly: it is the country of the
 * closest city, so a country with no cities is never returned.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCountry;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCountryDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Java class which wraps a DB GDAOCountry. It also includes a method to
 * fetch the closest country to a given point.
 */
public class Country implements NavigationEntityItem {

    private final GDAOCountry mDbCountry;

    public Country(GDAOCountry countryDb) {
        mDbCountry = countryDb;
    }

    public long getId() {
        return mDbCountry.getId();
    }

    public String getName() {
        return mDbCountry.getName();
    }

    /**
     * Remote flag address stored on the row; compare getLocalFlagUrl, which builds a local path
     * instead.
     */
    public String getFlagUrl() {
        return mDbCountry.getFlag_url();
    }

    public String getCode() {
        return mDbCountry.getCode();
    }

    /**
     * Reads the row's show_in_list flag, the same column getAll filters on.
     */
    public boolean getEnabled() {
        return mDbCountry.getShow_in_list();
    }

    public boolean getUseStates() {
        return mDbCountry.getUse_states();
    }

    @NonNull
    public String getLocalFlagUrl() {
        // Derived only from the code. The code "fr" gives "drawable/country_fr".
        return String.format("drawable/country_%s", getCode());
    }

    @Override
    public long getObjectId() {
        return getId();
    }

    /**
     * A null input gives null, and an empty input gives an empty list. Null elements are skipped,
     * so the result can be shorter than the input.
     */
    private static List<Country> convertList(List<GDAOCountry> countriesDb) {
        if (countriesDb == null) return null;

        List<Country> countries = new ArrayList<>();
        for (GDAOCountry countryDb : countriesDb) {
            if (countryDb != null) {
                countries.add(new Country(countryDb));
            }
        }
        return countries;
    }

    @Nullable
    public static Country getById(DaoSession daoSession, long id) {
        GDAOCountry countryDb = daoSession.getGDAOCountryDao().loadByRowId(id);
        return countryDb != null ? new Country(countryDb) : null;
    }

    @Nullable
    public static Country getByCountryCode(DaoSession daoSession, String countryCode) {
        // Matches with SQL LIKE rather than equality. unique() expects at most one matching row
        // and returns null when none match.
        GDAOCountry countryDb = daoSession.getGDAOCountryDao().queryBuilder()
                .where(GDAOCountryDao.Properties.Code.like(countryCode))
                .unique();
        return countryDb != null ? new Country(countryDb) : null;
    }

    /**
     * Returns null when the location is null, when no city is found, or when the closest city has
     * no related country.
     */
    public static Country getClosestCountry(DaoSession daoSession, @Nullable UserLocation location) {
        if (location != null) {
            City closestCity = City.getClosest(daoSession, location);
            if (closestCity != null) {
                return closestCity.getCountryObject();
            }
        }
        return null;
    }

    public static List<Country> getAll(DaoSession daoSession) {
        // Only countries flagged show_in_list are returned, sorted by name ascending.
        return convertList(daoSession.getGDAOCountryDao()
                .queryBuilder()
                .where(GDAOCountryDao.Properties.Show_in_list.eq(true))
                .orderAsc(GDAOCountryDao.Properties.Name)
                .list());
    }
}

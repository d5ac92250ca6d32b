/*
 * Wraps greenDAO state rows as navigation items and provides static lookups ordered by state name.
 * The two getAllWithRadios queries join state to city to radios_cities to radio, and keep only
 * states that are reachable from at least one radio that is not hidden. distinct makes each state
 * appear once, however many matching cities or radios it has. The getters tolerate a null wrapped
 * row by returning 0 or null, while the setters write straight into the row object.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCity;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCityDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadio;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioCity;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioCityDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOState;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOStateDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.Join;
import org.greenrobot.greendao.query.QueryBuilder;

public class State implements NavigationEntityItem {

    private final GDAOState mDbState;

    private State(GDAOState dbState) {
        mDbState = dbState;
    }

    public long getId() {
        // Returns 0 when there is no backing row, instead of dereferencing null.
        return mDbState != null ? mDbState.getId() : 0;
    }

    public void setId(long id) {
        mDbState.setId(id);
    }

    public String getName() {
        // Returns null when there is no backing row.
        return mDbState != null ? mDbState.getName() : null;
    }

    public void setName(String name) {
        mDbState.setName(name);
    }

    public long getCountry() {
        return mDbState != null ? mDbState.getCountry() : 0;
    }

    public void setCountry(long country) {
        mDbState.setCountry(country);
    }

    @Override
    public long getObjectId() {
        return getId();
    }

    /**
     * Returns null for a null input and skips null elements; every other row is wrapped as a
     * State.
     */
    private static List<State> convertList(List<GDAOState> list) {
        if (list == null) return null;
        List<State> output = new ArrayList<>();
        for (GDAOState r : list) {
            if (r != null) {
                output.add(new State(r));
            }
        }
        return output;
    }

    public static List<State> getAllForCountry(@NonNull DaoSession session, long country) {
        // Returns the states of one country, ordered by name, whether or not any radios are
        // attached to them.
        return convertList(
                session.getGDAOStateDao().queryBuilder()
                        .where(GDAOStateDao.Properties.Country.eq(country))
                        .orderAsc(GDAOStateDao.Properties.Name)
                        .list()
        );
    }

    public static List<State> getAll(@NonNull DaoSession session) {
        return convertList(
                session.getGDAOStateDao().queryBuilder()
                        .orderAsc(GDAOStateDao.Properties.Name)
                        .list()
        );
    }

    public static List<State> getAllWithRadios(@NonNull DaoSession session) {
        // distinct matters here because each state joins to many cities and radios, and without it
        // the state would repeat once per matching radio-city row.
        QueryBuilder queryBuilder = session.getGDAOStateDao()
                .queryBuilder()
                .distinct()
                .orderAsc(GDAOStateDao.Properties.Name);

        Join cityJoin = queryBuilder.join(
                GDAOStateDao.Properties.Id,
                GDAOCity.class,
                GDAOCityDao.Properties.State);

        // Chains the second join off the city join, so the radio link is made through each state's
        // own cities.
        Join radioCityJoin = queryBuilder.join(
                cityJoin,
                GDAOCityDao.Properties.Id,
                GDAORadioCity.class,
                GDAORadioCityDao.Properties.City);

        // Only visible radios qualify, so a state whose radios are all hidden is left out.
        queryBuilder
                .join(radioCityJoin,
                        GDAORadioCityDao.Properties.Radio,
                        GDAORadio.class,
                        GDAORadioDao.Properties.Id)
                .where(GDAORadioDao.Properties.Hidden.eq(false));

        return convertList(queryBuilder.list());
    }

    public static List<State> getAllWithRadiosForCountry(@NonNull DaoSession session, long country) {
        // Same join chain as getAllWithRadios, with an added filter that keeps only the given
        // country's states.
        QueryBuilder queryBuilder = session.getGDAOStateDao()
                .queryBuilder()
                .distinct()
                .where(GDAOStateDao.Properties.Country.eq(country))
                .orderAsc(GDAOStateDao.Properties.Name);

        Join cityJoin = queryBuilder.join(
                GDAOStateDao.Properties.Id,
                GDAOCity.class,
                GDAOCityDao.Properties.State);

        Join radioCityJoin = queryBuilder.join(
                cityJoin,
                GDAOCityDao.Properties.Id,
                GDAORadioCity.class,
                GDAORadioCityDao.Properties.City);

        queryBuilder
                .join(radioCityJoin,
                        GDAORadioCityDao.Properties.Radio,
                        GDAORadio.class,
                        GDAORadioDao.Properties.Id)
                .where(GDAORadioDao.Properties.Hidden.eq(false));

        return convertList(queryBuilder.list());
    }

    @Nullable
    public static State get(@NonNull DaoSession session, long id) {
        // Loads the row by its row id; a missing row gives null rather than an empty State.
        GDAOState result = session.getGDAOStateDao().loadByRowId(id);
        return result == null ? null : new State(result);
    }
}

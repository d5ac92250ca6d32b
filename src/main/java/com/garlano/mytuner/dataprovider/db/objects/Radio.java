/*
 * Wraps one greenDAO radio row as a playable item, and provides static queries that turn radio
 * rows into these wrappers. Each query either builds greenDAO conditions or runs raw SQL, and its
 * results pass through convertList or the private constructors, so callers only receive Radio
 * objects. The instance getters read directly from the wrapped row. An optional custom subtitle,
 * set only by getClosest, overrides the row's frequency description. Equality and hashing depend
 * only on the row id, which is what lets getClosest merge several hits for the same radio into a
 * single entry.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCity;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCityDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadio;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioCity;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioCityDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioGenre;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioGenreDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioListDetail;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioListDetailDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOStream;
import com.garlano.mytuner.dataprovider.db.objects.userdata.UserSelectedEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class Radio extends Playable {

    /**
     * Backing row that every getter reads from. Changes made to this row object are visible
     * through the wrapper; getAllForRadioList relies on this when it rewrites ord before sorting.
     */
    private final GDAORadio mDbRadio;
    /**
     * Set only through the two-argument constructor. When it is null or empty, getSubTitle falls
     * back to the row's frequency description.
     */
    @Nullable
    private final String mCustomSubtitle;

    private Radio(GDAORadio dbRadio) {
        this(dbRadio, null);
    }

    private Radio(GDAORadio dbRadio, @Nullable String customSubtitle) {
        mDbRadio = dbRadio;
        mCustomSubtitle = customSubtitle;
    }

    public long getId() {
        return mDbRadio.getId();
    }

    public long getCountry() {
        return mDbRadio.getCountry();
    }

    public long getOrd() {
        return mDbRadio.getOrd();
    }

    public String getName() {
        return mDbRadio.getName();
    }

    private String getImageUrl() {
        return mDbRadio.getImage_url();
    }

    public boolean getHidden() {
        return mDbRadio.getHidden();
    }

    public boolean getHasMetadata() {
        return mDbRadio.getHas_metadata();
    }

    public boolean getIgnoreMetadata() {
        return mDbRadio.getIgnore_metadata();
    }

    public String getGeolocationCodes() {
        return mDbRadio.getGeolocation_codes();
    }

    @NonNull
    public String getAppLinkRegionalSlug() {
        // A missing slug becomes an empty string so the @NonNull contract holds.
        String regionalSlug = mDbRadio.getRegional_slug();
        return regionalSlug == null ? "" : regionalSlug;
    }

    public boolean isStatusUnavailable() {
        // Only the exact status value "UNAVAILABLE" counts as unavailable; any other value is
        // treated as available.
        return mDbRadio.getStatus().equals("UNAVAILABLE");
    }

    @Override
    public List<StreamWrapper> getUrls() {
        // The cached stream list is reset before it is read, so each call reloads the streams from
        // the database instead of reusing a list already held on the row.
        mDbRadio.resetGDAOStreamList();
        List<GDAOStream> streamList = mDbRadio.getGDAOStreamList();
        List<StreamWrapper> output = new ArrayList<>();
        if (streamList != null) {
            for (GDAOStream stream : streamList) {
                // Each URL starts from the stream's base address, and the stream's parameters are
                // appended as query parameters in the order getOrderedParamsJson yields them, so
                // two parameters a=1 and b=2 end up as "?a=1&b=2".
                Uri.Builder builder = Uri.parse(stream.deObfuscate()).buildUpon();
                for (Map.Entry<String, String> param : stream.getOrderedParamsJson()) {
                    builder.appendQueryParameter(param.getKey(), param.getValue());
                }
                URLWrapper url = new URLWrapper(builder.build().toString());
                // Each wrapper pairs the stream's row id with its finished URL, so the caller can
                // tell which stream a URL came from.
                output.add(new StreamWrapper(stream.getId(), url));
            }
        }
        return output;
    }

    @Override
    public boolean isSeekable() {
        // Never seekable!
        return false;
    }

    @Override
    @NonNull
    public String getMediaID() {
        // The media id is the row id prefixed with "Radio:", so radio 42 becomes "Radio:42".
        return "Radio:" + getId();
    }

    @Override
    public long getObjectId() {
        return getId();
    }

    @Override
    @NonNull
    public String getTitle() {
        return getName();
    }

    @Override
    @NonNull
    public String getSubTitle(@Nullable UserLocation userLocation) {
        // A custom subtitle (city and frequency, set by getClosest) takes precedence.
        if (mCustomSubtitle != null && !mCustomSubtitle.isEmpty()) {
            return mCustomSubtitle;
        } else {
            // If the row is missing, the subtitle is an empty string instead of a failed call.
            return mDbRadio != null ? mDbRadio.getFrequencyDescription(userLocation) : "";
        }
    }

    @Override
    @NonNull
    public String getImageURL() {
        String radioURL = getImageUrl();
        // Every "/radios/" in the stored image URL is replaced with "/tvos_radios/". A missing URL
        // gives an empty string.
        return radioURL != null ? radioURL.replace("/radios/", "/tvos_radios/") : "";
    }

    @Override
    @NonNull
    public UserSelectedEntity.MediaType getSelectedEntityType() {
        return UserSelectedEntity.MediaType.RADIO;
    }

    @Override
    public boolean equals(Object o) {
        // Two wrappers are equal whenever their row ids match, even if their custom subtitles
        // differ; a set therefore keeps only the first wrapper added for a radio.
        return o instanceof Radio && (this.getId() == ((Radio) o).getId());
    }

    @Override
    public int hashCode() {
        // The hash comes from the same id that equals compares, which keeps the two methods
        // consistent for hash-based collections.
        return Long.valueOf(getId()).hashCode();
    }

    /**
     * Returns null for a null input and skips null elements. Every other row becomes a Radio with
     * no custom subtitle.
     */
    private static List<Radio> convertList(List<GDAORadio> list) {
        if (list == null) {
            return null;
        }
        List<Radio> output = new ArrayList<>();
        for (GDAORadio r : list) {
            if (r != null) {
                output.add(new Radio(r));
            }
        }
        return output;
    }

    @NonNull
    public static List<Radio> getAllForIdsSorted(@NonNull DaoSession session, @NonNull List<Long> ids) {
        // Puts the results back in the caller's id order, which the map lookup loses. Ids with no
        // matching row are skipped, and an id that appears twice yields the same Radio twice.
        HashMap<Long, Radio> radioMap = getAllForIds(session, ids);
        List<Radio> radioList = new ArrayList<>(radioMap.size());
        for (long id : ids) {
            Radio radio = radioMap.get(id);
            if (radio != null) {
                radioList.add(radio);
            }
        }
        return radioList;
    }

    @NonNull
    public static HashMap<Long, Radio> getAllForIds(@NonNull DaoSession session, @NonNull List<Long> ids) {
        HashMap<Long, Radio> output = new HashMap<>();
        // Query in blocks to keep the IN clause small
        int blockSize = 100;
        // Runs the id query in blocks of 100: for 250 ids, three queries cover positions 0–99,
        // 100–199 and 200–249. Hidden radios are not filtered out here.
        for (int i = 0; i < ids.size(); i += blockSize) {
            List<Long> idsBlock = ids.subList(i, Math.min(i + blockSize, ids.size()));
            List<GDAORadio> list = session.getGDAORadioDao().queryBuilder()
                    .where(GDAORadioDao.Properties.Id.in(idsBlock))
                    .list();
            for (GDAORadio r : list) {
                if (r != null) {
                    output.put(r.getId(), new Radio(r));
                }
            }
        }
        return output;
    }

    @Nullable
    public static Radio get(@NonNull DaoSession session, long id) {
        GDAORadio result = session.getGDAORadioDao().loadByRowId(id);
        return result == null ? null : new Radio(result);
    }

    @Nullable
    public static Radio getBySlug(@NonNull DaoSession session, @NonNull String slug) {
        // limit(1) means that when several rows share a slug, unique sees only one of them instead
        // of several.
        GDAORadio result = session.getGDAORadioDao().queryBuilder()
                .where(GDAORadioDao.Properties.Regional_slug.eq(slug))
                .limit(1)
                .unique();
        return result == null ? null : new Radio(result);
    }

    /**
     * Returns every radio that is not hidden, ordered by ord ascending.
     */
    public static List<Radio> getAll(@NonNull DaoSession session) {
        return convertList(
                session.getGDAORadioDao().queryBuilder()
                        .where(GDAORadioDao.Properties.Hidden.eq(false))
                        .orderAsc(GDAORadioDao.Properties.Ord).list()
        );
    }

    /**
     * @param limit -1 to disable
     */
    public static List<Radio> getTopForCountry(@NonNull DaoSession session, long country, int limit) {
        QueryBuilder<GDAORadio> queryBuilder = session.getGDAORadioDao().queryBuilder()
                .where(GDAORadioDao.Properties.Country.eq(country))
                .where(GDAORadioDao.Properties.Hidden.eq(false))
                .orderAsc(GDAORadioDao.Properties.Ord);

        // Only the exact value -1 skips the limit; every other value is passed on to the query.
        if (limit != -1) {
            queryBuilder.limit(limit);
        }
        return convertList(queryBuilder.list());
    }

    public static List<Radio> getTopForNearestState(@NonNull DaoSession session, long country, @Nullable UserLocation userLocation, int limit) {
        // Uses the country-wide top list when the country is unknown or does not use states, when
        // there is no location, when no closest city is found, or when the closest city belongs to
        // another country. Otherwise it lists the radios of the closest city's state.
        Country countryObject = Country.getById(session, country);
        if (countryObject == null || !countryObject.getUseStates() || userLocation == null) {
            return getTopForCountry(session, country, limit);
        }

        City closestCity = City.getClosest(session, userLocation);
        if (closestCity == null || closestCity.getCountry() != country) {
            return getTopForCountry(session, country, limit);
        }

        return getAllForState(session, closestCity.getState(), limit);
    }

    public static List<Radio> getTop(@NonNull DaoSession session, int limit) {
        return convertList(
                session.getGDAORadioDao().queryBuilder()
                        .where(GDAORadioDao.Properties.Hidden.eq(false))
                        .orderAsc(GDAORadioDao.Properties.Ord)
                        .limit(limit)
                        .list());
    }

    /**
     * @param limit -1 to disable
     */
    public static List<Radio> getAllForState(@NonNull DaoSession session, long stateId, int limit) {
        // distinct stops a radio with several cities in the same state from appearing once per
        // city.
        QueryBuilder qb = session.getGDAORadioDao().queryBuilder()
                .distinct()
                .where(GDAORadioDao.Properties.Hidden.eq(false))
                .orderAsc(GDAORadioDao.Properties.Ord);

        if (limit != -1) {
            qb.limit(limit);
        }

        // Joins radio to radios_cities to city, then filters on the city's state.
        qb.join(
                    qb.join(GDAORadioCity.class, GDAORadioCityDao.Properties.Radio),
                    GDAORadioCityDao.Properties.City,
                    GDAOCity.class,
                    GDAOCityDao.Properties.Id)
                .where(GDAOCityDao.Properties.State.eq(stateId));

        return convertList(qb.list());
    }

    public static List<Radio> getAllForRadioList(
            @NonNull DaoSession session,
            long radioListId,
            int limit) {

        // First we get the order of the radios in the list.
        final LongSparseArray<Long> radioOrdCache = new LongSparseArray<>();
        // Maps each radio id in the list to its rank, so the radios can be ordered by rank once
        // loaded.
        ListIterator<GDAORadioListDetail> it = session.getGDAORadioListDetailDao().queryBuilder()
                .where(GDAORadioListDetailDao.Properties.Radio_list.eq(radioListId))
                .listIterator();

        while (it.hasNext()) {
            GDAORadioListDetail detail = it.next();
            radioOrdCache.put(detail.getRadio(), detail.getRank());
        }

        // Now we get all the radios in the list, as part of the RadioListDetail
        QueryBuilder<GDAORadio> qb = session.getGDAORadioDao().queryBuilder();
        qb.join(GDAORadioDao.Properties.Id, GDAORadioListDetail.class, GDAORadioListDetailDao.Properties.Radio)
                .where(GDAORadioListDetailDao.Properties.Radio_list.eq(radioListId));

        // To finish, we set each radio's 'ord' property to its rank in the list,
        // so the result can be sorted by it.
        ListIterator<GDAORadio> radioListIterator = qb.listIterator();
        List<Radio> radioList = new ArrayList<>();

        while (radioListIterator.hasNext()) {
            GDAORadio radio = radioListIterator.next();
            // Overwrites the in-memory ord of the loaded row with its rank in the list; getOrd,
            // used by the sort below, then returns the rank instead of the global ord.
            radio.setOrd(radioOrdCache.get(radio.getId()));
            // Hidden radios are dropped here in Java, after their ord has been set, rather than in
            // the query.
            if(radio.getHidden().equals(false)) {
                radioList.add(new Radio(radio));
            }
        }

        // Sorts ascending by list rank, so ranks 3, 1, 2 come out as 1, 2, 3.
        Collections.sort(radioList, (r1, r2)
                -> Long.valueOf(r1.getOrd()).compareTo(r2.getOrd()));

        // A negative limit keeps the whole list. Otherwise only the first limit entries are kept,
        // copied into a new ArrayList instead of a view.
        if (limit >= 0 && radioList.size() > limit) {
            radioList = new ArrayList<>(radioList.subList(0, limit));
        }

        return radioList;
    }

    @Nullable
    public static Radio searchRadio(@Nullable DaoSession daoSession, @NonNull String searchedText, @NonNull Country country) {
        if (daoSession == null) return null;
        QueryBuilder<GDAORadio> queryBuilder =
                daoSession.getGDAORadioDao().queryBuilder()
                        .orderAsc(GDAORadioDao.Properties.Ord)
                        .limit(1); // We only want the top hit.

        // Adds one LIKE condition per whitespace-separated word, each combined with the country
        // condition, so every word must appear somewhere in the name: "rock fm" matches only names
        // containing both "rock" and "fm". Hidden radios are not excluded.
        String[] wordList = searchedText.split("\\s+");
        for (String word : wordList) {
            // Single quotes are removed from each word before it is wrapped in % wildcards, so
            // "don't" becomes "%dont%".
            String wordLike = String.format("%%%s%%", word.replace("'", ""));
            queryBuilder.where(
                    GDAORadioDao.Properties.Country.eq(country.getId()),
                    GDAORadioDao.Properties.Name.like(wordLike)
            );
        }

        final List<Radio> list = convertList(queryBuilder.list());
        // Returns null when nothing matches; otherwise it returns the match with the lowest ord.
        return list.isEmpty() ? null : list.get(0);
    }

    public static long countForRadioList(@NonNull DaoSession session, long radioListId) {
        // Now we get all the radios in the list, as part of the RadioListDetail
        QueryBuilder<GDAORadio> qb = session.getGDAORadioDao().queryBuilder()
                .where(GDAORadioDao.Properties.Hidden.eq(false));
        qb.join(GDAORadioDao.Properties.Id, GDAORadioListDetail.class, GDAORadioListDetailDao.Properties.Radio)
                .where(GDAORadioListDetailDao.Properties.Radio_list.eq(radioListId));
        // Counts the radios joined to the list's detail rows that are not hidden.
        return qb.count();
    }

    @NonNull
    public static List<Radio> getRelated(
            @NonNull DaoSession session,
            long radioId,
            long countryId,
            int limit) {

        // We decide related radios as those in same country and same genre.
        // We rank them by their importance (ord prop in radio)
        // and we take the top (limit)

        List<Long> radioGenreIds = new ArrayList<>();
        // Collects the ids of every genre assigned to the given radio.
        for (GDAORadioGenre radioGenre : session.getGDAORadioGenreDao().queryBuilder()
                .where(GDAORadioGenreDao.Properties.Radio.eq(radioId)).list()) {
            radioGenreIds.add(radioGenre.getGenre());
        }

        // A radio counts as related when it is not hidden, is not the given radio, is in the same
        // country, and shares at least one genre with it. distinct keeps a radio that matches
        // several genres from appearing more than once.
        QueryBuilder<GDAORadio> queryBuilder =
                session.getGDAORadioDao().queryBuilder()
                        .distinct()
                        .where(
                                GDAORadioDao.Properties.Hidden.eq(false),
                                GDAORadioDao.Properties.Id.notEq(radioId),
                                GDAORadioDao.Properties.Country.eq(countryId)
                        )
                        .orderAsc(GDAORadioDao.Properties.Ord)
                        .limit(limit);

        queryBuilder.join(
                GDAORadioDao.Properties.Id,
                GDAORadioGenre.class,
                GDAORadioGenreDao.Properties.Radio)
                .where(GDAORadioGenreDao.Properties.Genre.in(radioGenreIds));

        return convertList(queryBuilder.list());
    }

    @NonNull
    public static List<Radio> getClosest(
            @NonNull DaoSession session,
            @NonNull UserLocation userLocation,
            int limit) {

        // Builds a box of ±20 degrees around the user. Latitude is clamped to the range -90 to 90,
        // and longitude wraps across ±180: at longitude 170, lng1 = 190 - 360 = -170 and lng2 =
        // 150.
        double lat = userLocation.getLatitude();
        double lng = userLocation.getLongitude();
        double lat1 = Math.min(lat + 20, 90);
        double lat2 = Math.max(lat - 20, -90);
        double lng1 = lng + 20;
        double lng2 = lng - 20;
        if (lng1 > 180) {
            lng1 -= 360;
        }
        if (lng2 < -180) {
            lng2 += 360;
        }
        // When the box crosses ±180, lng2 is no longer less than lng1, so the condition switches
        // to OR. For longitude 170 it becomes longitude > 150 OR longitude < -170.
        String lngCondition = lng2 < lng1
                ? "(c.longitude>?3 AND c.longitude<?4)"
                : "(c.longitude>?3 OR c.longitude<?4)";
        // Results are ordered by squared degree distance, with the squared longitude difference
        // scaled by cos² of the latitude because degrees of longitude shrink toward the poles. At
        // latitude 60 the factor is 0.25.
        double scaleCorrection = Math.pow(Math.cos(Math.toRadians(lat)), 2);
        // The second column is the city name, followed by " - " and the frequency when the
        // frequency is not empty; it becomes the custom subtitle. LIMIT counts radio-city rows
        // rather than distinct radios, so after duplicates are merged the result can hold fewer
        // than limit radios.
        Cursor cursor = session.getDatabase().rawQuery(
                "SELECT r.id, c.name || CASE WHEN rc.frequency!='' THEN ' - ' || rc.frequency ELSE '' END\n" +
                        "FROM radio r\n" +
                        "INNER JOIN radios_cities rc ON rc.radio=r.id\n" +
                        "INNER JOIN city c ON rc.city=c.id\n" +
                        "WHERE NOT r.hidden\n" +
                        "    AND c.latitude>?1\n" +
                        "    AND c.latitude<?2\n" +
                        "    AND " + lngCondition + "\n" +
                        "ORDER BY (ABS(?5-c.latitude) * ABS(?5-c.latitude)) + (ABS(?6-c.longitude) * ABS(?6-c.longitude)) * ?7 ASC, r.ord ASC\n" +
                        "LIMIT ?8",
                new String[]{
                        String.valueOf(lat2),
                        String.valueOf(lat1),
                        String.valueOf(lng2),
                        String.valueOf(lng1),
                        String.valueOf(lat),
                        String.valueOf(lng),
                        String.valueOf(scaleCorrection),
                        String.valueOf(limit)
                });

        // The id query is built once, and its parameter is rebound for each cursor row instead of
        // building a new query per row.
        Query<GDAORadio> radioQuery = session.getGDAORadioDao().queryBuilder()
                .where(GDAORadioDao.Properties.Id.eq(0)).build();
        cursor.moveToFirst();

        // Because of different radio-cities with same radio assigned, we have to use a Set for removing duplicates.
        Set<Radio> radioResultList = new LinkedHashSet<>();
        // We have to check this because of duplicate radios with different city/locations
        while (!cursor.isAfterLast()) {
            Long radioId = cursor.getLong(0);
            String frequency = cursor.getString(1);

            radioQuery.setParameter(0, radioId);
            GDAORadio radio = radioQuery.unique();
            Radio radioObject;

            if (radio != null) {
                radioObject = new Radio(radio, frequency);
                radioResultList.add(radioObject);
            }
            cursor.moveToNext();
        }
        cursor.close();

        return new ArrayList<>(radioResultList);
    }
}

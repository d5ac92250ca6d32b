/*
 * Talks to the radio directory server through Retrofit and applies the catalogue it returns to the
 * local greenDAO database. init must run first, because it fills the lateinit context and service
 * that every other call uses. Several calls block the calling thread for up to 30 seconds through
 * getOrNull and turn any failure into null. registerDevice, registerPushToken, getGeolocationCodes
 * and getHomeTabs instead return the future itself. search keeps the query and uuid of the last
 * successful search in lastSearch so that searchFeedback can report a click on it. updateRadios
 * applies a whole catalogue update in one transaction, and sendStatistics deletes stored events
 * once the server accepts them.
 */
package com.garlano.mytuner.dataprovider.api

import android.content.Context
import android.os.Build
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioCityDao
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioGenreDao
import com.garlano.mytuner.dataprovider.db.greendao.GDAOStreamDao
import com.garlano.mytuner.dataprovider.db.objects.AppPlaybackEvent
import com.garlano.mytuner.dataprovider.db.objects.AppPodcastEvent
import com.garlano.mytuner.dataprovider.db.objects.AppSongEvent
import com.garlano.mytuner.dataprovider.db.objects.AppUsageEvent
import com.garlano.mytuner.dataprovider.db.objects.AppVolumeChange
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.Setting
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.garlano.mytuner.dataprovider.helpers.openudid.OpenUDIDFuture
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors
import com.google.gson.JsonObject
import java.io.IOException
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import retrofit2.Retrofit
import retrofit2.adapter.guava.GuavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import timber.log.Timber

/**
 * Maps the legacy ISO codes Java may report for Hebrew, Indonesian and Yiddish to their current
 * ones. Comparing against Locale("iw").language rather than a literal matches whichever form the
 * runtime normalizes to. Example: Hebrew in Israel gives "he_IL", and a locale with no country
 * gives "he_".
 */
internal fun Locale.toSimplifiedString(): String {
    val languageCode = when (this.language) {
        Locale("iw").language -> "he"
        Locale("in").language -> "id"
        Locale("ji").language -> "yi"
        else -> this.language
    }
    return languageCode + '_' + this.country
}

/**
 * Client of the radio directory server: device registration, home tabs, search, podcasts,
 * catalogue updates and statistics. Its base URL is the setting (system property) "mytuner.api_url".
 */
object API {

    /**
     * Sent lowercased as the feedback type, so RADIO becomes "radio" and PODCAST becomes
     * "podcast".
     */
    enum class SearchFeedbackObjectType {
        RADIO,
        PODCAST
    }

    /**
     * stations holds radio ids only, for the caller to resolve locally; podcasts are built from
     * the podcast entries of the search results.
     */
    class SearchResults(val searchUuid: String?, val stations: List<Long>, val podcasts: List<APIResponse.APIPodcast>)

    /**
     * Retrofit turns each method into a request relative to the base URL set in init. The Guava
     * call adapter makes each one return a ListenableFuture, and Gson converts the bodies.
     */
    interface APIService {
        @POST("register_device")
        fun registerDevice(@Body body: APIBody.RegisterDeviceBody): ListenableFuture<APIResponse.RegisterDevice>

        @POST("register_push_token")
        fun registerPushToken(@Body body: APIBody.RegisterPushTokenBody): ListenableFuture<APIResponse.BaseResponse>

        @GET("geolocation")
        fun getGeolocation(@Query("app_codename") appCodename: String?): ListenableFuture<APIResponse.Geolocation>

        @POST("home")
        fun getHome(@Body body: APIBody.HomeBody): ListenableFuture<APIResponse.Home?>

        @POST("search")
        fun search(@Body body: APIBody.SearchBody): ListenableFuture<APIResponse.Search>

        @POST("search_feedback")
        fun searchFeedback(@Body body: APIBody.SearchFeedbackBody): ListenableFuture<APIResponse.BaseResponse>

        @GET("podcasts/top")
        fun getPodcastTops(@Query("country_code") countryCode: String): ListenableFuture<APIResponse.PodcastTops>

        @GET("podcasts/info")
        fun getPodcastInfo(@Query("podcast_id") podcastId: Long): ListenableFuture<APIResponse.PodcastInfo>

        @GET("podcasts/episodes")
        fun getPodcastEpisodes(@Query("podcast_id") podcastId: Long): ListenableFuture<APIResponse.PodcastEpisodes>

        @GET("update")
        fun getUpdate(@Query("app_codename") appCodename: String?, @Query("app_version") appVersion: String,
                      @Query("locale") locale: String, @Query("timestamp") timestamp: Long): ListenableFuture<JsonObject>

        @POST("sync_stats")
        fun syncStats(@Body body: APIBody.SyncStatsBody): ListenableFuture<APIResponse.BaseResponse>
    }

    /**
     * Used only when the "mytuner.api_url" system property is unset.
     */
    private const val DEFAULT_BASE_URL = "http://127.0.0.1:8080/"
    /**
     * Upper bound for each blocking wait in getOrNull.
     */
    private const val NETWORK_TIMEOUT_SECONDS = 30L
    private const val PREFS_NAME = "api_prefs"
    /**
     * Key under which registerDevice stores the token that deviceToken reads back.
     */
    private const val PREF_DEVICE_TOKEN = "device_token"

    private lateinit var context: Context
    private lateinit var service: APIService
    /**
     * Written by search and read by searchFeedback, possibly on different threads. It holds only
     * the query and uuid of the most recent successful search.
     */
    @Volatile
    private var lastSearch: Pair<String, String?>? = null

    /**
     * Read from preferences on each access, so it reflects the latest registration; it is empty
     * when no token has been stored.
     */
    private val deviceToken: String
        get() = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(PREF_DEVICE_TOKEN, null) ?: ""

    /**
     * Must run before any other call, since context and service are lateinit and reading them
     * earlier throws. Only the application context is kept.
     */
    fun init(context: Context) {
        this.context = context.applicationContext
        service = Retrofit.Builder()
                .baseUrl(System.getProperty("mytuner.api_url") ?: DEFAULT_BASE_URL)
                .addCallAdapterFactory(GuavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(APIService::class.java)
    }

    /** Registers this device (its OpenUDID as serial number); the device token of the answer is stored. */
    fun registerDevice(appCodename: String?, versionName: String): ListenableFuture<APIResponse.RegisterDevice>? {
        // Waits up to 5 seconds for the OpenUDID. Any failure, a timeout included, sends a null
        // serial number instead of aborting the registration.
        val serialNumber = try {
            OpenUDIDFuture(context).get(5, TimeUnit.SECONDS)
        } catch (e: Exception) {
            null
        }
        val metrics = context.resources.displayMetrics
        val locale = Locale.getDefault()
        // A null appCodename makes the whole call return null without sending a request; the
        // arguments before it have already been evaluated by then.
        val body = APIBody.RegisterDeviceBody(serialNumber, "android", Build.VERSION.RELEASE, locale.toSimplifiedString(),
                Build.MODEL, metrics.widthPixels, metrics.heightPixels, locale.country, appCodename ?: return null, versionName)
        // With the direct executor, this runs on the thread that completes the request and stores
        // the token before callers see the response.
        return Futures.transform(service.registerDevice(body), { response ->
            response?.deviceToken?.let {
                context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(PREF_DEVICE_TOKEN, it).apply()
            }
            response
        }, MoreExecutors.directExecutor())
    }

    fun registerPushToken(appCodename: String?, deviceToken: String?, pushToken: String, firebasePushToken: String?): Future<*> {
        // A null deviceToken falls back to the stored one, and a null appCodename is sent as an
        // empty string.
        return service.registerPushToken(APIBody.RegisterPushTokenBody(appCodename ?: "", deviceToken ?: this.deviceToken, pushToken, firebasePushToken))
    }

    fun getGeolocationCodes(appCodename: String?): ListenableFuture<APIResponse.Geolocation> {
        return service.getGeolocation(appCodename)
    }

    fun getHomeTabs(appCodename: String?, countryCode: String?, locale: String, deviceToken: String, topType: String): Future<APIResponse.Home?> {
        // A null codename or country code is sent as an empty string.
        return service.getHome(APIBody.HomeBody(appCodename ?: "", countryCode ?: "", locale, "", deviceToken, topType))
    }

    /** Network failures and timeouts are expected; anything else is worth a crash report. */
    fun shouldReportFutureException(t: Throwable): Boolean {
        // Unwraps an ExecutionException to its cause. Example: a wrapped SocketTimeoutException is
        // an IOException and gives false, while a wrapped IllegalStateException gives true.
        val cause = if (t is ExecutionException) t.cause ?: t else t
        return !(cause is IOException || cause is TimeoutException || cause is InterruptedException || cause is CancellationException)
    }

    private fun search(query: String, appCodename: String?, countryCode: String?, locale: String): APIResponse.Search? {
        // Blocks up to NETWORK_TIMEOUT_SECONDS. A failed request or a nonzero errorCode yields
        // null and leaves lastSearch unchanged.
        val response = getOrNull(service.search(APIBody.SearchBody(appCodename ?: "", query, countryCode ?: "", locale, deviceToken, "")))
        if (response == null || response.errorCode != 0) return null
        lastSearch = query to response.searchUuid
        return response
    }

    fun search2(query: String, appCodename: String?, countryCode: String?, locale: String, previousUuid: String): SearchResults? {
        val response = search(query, appCodename, countryCode, locale) ?: return null
        // Keeps the server's order within each kind and drops entries of any other type.
        val results = response.searchResults ?: emptyList()
        return SearchResults(response.searchUuid,
                results.filter { it.type == "radio" }.map { it.id },
                results.filter { it.type == "podcast" }.map { it.toPodcast() })
    }

    fun searchSingle(daoSession: DaoSession, query: String, appCodename: String?, countryCode: String?, locale: String, previousUuid: String): List<UserSelectable> {
        val results = search(query, appCodename, countryCode, locale)?.searchResults ?: return emptyList()
        // Radios are fetched from the local database in one call and then looked up by id, so a
        // radio id with no local entry is dropped from the result.
        val radios = Radio.getAllForIds(daoSession, results.filter { it.type == "radio" }.map { it.id })
        // Follows the server's order, mixing radios and podcasts; null podcast fields become empty
        // strings.
        return results.mapNotNull { result ->
            when (result.type) {
                "radio" -> radios[result.id]
                "podcast" -> result.toPodcast().let { Podcast(it.id, it.name ?: "", null, it.artistName ?: "", it.artworkUrl ?: "") }
                else -> null
            }
        }
    }

    /** Tells the server which result of the last search (named by its query or its uuid) was clicked. */
    fun searchFeedback(appCodename: String?, query: String, position: Int, type: SearchFeedbackObjectType, objectId: Long) {
        // Sends only when query equals the last search's query or its uuid. Example: after a
        // search for "rock" that got uuid "u1", both "rock" and "u1" send "u1", while "jazz" sends
        // nothing.
        val searchUuid = lastSearch?.takeIf { it.first == query || it.second == query }?.second ?: return
        // The returned future is not awaited.
        service.searchFeedback(APIBody.SearchFeedbackBody(appCodename ?: "", searchUuid, position, type.name.lowercase(Locale.US), objectId))
    }

    fun getPodcasts(countryCode: String): List<APIResponse.APIPodcast>? {
        // Returns null on failure, on timeout or on a nonzero errorCode, as getPodcastInfo and
        // getPodcastEpisodes do.
        return getOrNull(service.getPodcastTops(countryCode))?.takeIf { it.errorCode == 0 }?.podcasts
    }

    fun getPodcastInfo(podcastId: Long): APIResponse.APIPodcastInfo? {
        return getOrNull(service.getPodcastInfo(podcastId))?.takeIf { it.errorCode == 0 }?.podcast
    }

    fun getPodcastEpisodes(podcastId: Long): List<APIResponse.APIPodcastEpisode>? {
        return getOrNull(service.getPodcastEpisodes(podcastId))?.takeIf { it.errorCode == 0 }?.episodes
    }

    /** Asks for the catalogue changes since serverTimestamp and applies them, then records the timestamps. */
    fun updateRadios(daoSession: DaoSession, serverTimestamp: Long, appCodename: String?, versionName: String, locale: String) {
        // Recorded in seconds before the request is sent, so attempts that fail still update it.
        Setting.setSetting(daoSession, Setting.SETTING_NETWORK_REQUESTS_LAST_REQUESTED, (System.currentTimeMillis() / 1000).toString())
        val update = getOrNull(service.getUpdate(appCodename, versionName, locale, serverTimestamp)) ?: return
        // A missing or null error key counts as 0, which means success.
        if ((update.long(APIResponseKeys.KEY_UPDATE_ERROR) ?: 0L) != 0L) return
        val db = daoSession.database
        // Everything from the wipe to the last row runs in one transaction. If applyUpdate throws,
        // endTransaction runs without setTransactionSuccessful, the database rolls back, and the
        // exception propagates before any of the settings below are written.
        db.beginTransaction()
        try {
            // A full update first empties genres, countries, states, cities, lists and list
            // details. Radios, streams and their links are not deleted here but are replaced row
            // by row.
            if (update.get(APIResponseKeys.KEY_UPDATE_IS_FULL)?.asBoolean == true) {
                for (query in listOf(APIQueries.QUERY_DELETE_ALL_GENRES, APIQueries.QUERY_DELETE_ALL_COUNTRIES, APIQueries.QUERY_DELETE_ALL_STATES,
                        APIQueries.QUERY_DELETE_ALL_CITIES, APIQueries.QUERY_DELETE_ALL_LISTS, APIQueries.QUERY_DELETE_ALL_LIST_DETAILS)) {
                    db.execSQL(query)
                }
            }
            applyUpdate(daoSession, update)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        // The raw SQL bypassed the DAOs, so entities cached in the session are dropped to avoid
        // stale reads.
        daoSession.clear()
        val now = (System.currentTimeMillis() / 1000).toString()
        // The server timestamp is stored only when the update carries one.
        update.long(APIResponseKeys.KEY_UPDATE_TIMESTAMP)?.let { Setting.setSetting(daoSession, Setting.SETTING_SERVER_TIMESTAMP, it.toString()) }
        Setting.setSetting(daoSession, Setting.SETTING_NETWORK_REQUESTS_LAST_RECEIVED, now)
        Setting.setSetting(daoSession, Setting.SETTING_CURRENT_LOCALE, locale)
    }

    /**
     * Applies rows in this order: genres, countries, states and cities before the radios that
     * refer to them, lists before their details, and global ops last, since they update existing
     * radios. An entry whose enabled flag is false is deleted by key. A missing flag counts as
     * true, so that entry is inserted or replaced.
     */
    private fun applyUpdate(daoSession: DaoSession, update: JsonObject) {
        val db = daoSession.database
        with(APIResponseKeys) {
            for (g in update.objects(KEY_UPDATE_GENRES)) {
                if (g.enabled(KEY_UPDATE_GENRE_ENABLED)) db.execSQL(APIQueries.QUERY_INSERT_REPLACE_GENRE, arrayOf(g.long(KEY_UPDATE_GENRE_ID), g.str(KEY_UPDATE_GENRE_NAME)))
                else daoSession.gdaoGenreDao.deleteByKey(g.long(KEY_UPDATE_GENRE_ID))
            }
            for (c in update.objects(KEY_UPDATE_COUNTRIES)) {
                // use_states defaults to false and show_in_list to true when absent. The array
                // order must match the column list of QUERY_INSERT_REPLACE_COUNTRY.
                if (c.enabled(KEY_UPDATE_COUNTRY_ENABLED)) db.execSQL(APIQueries.QUERY_INSERT_REPLACE_COUNTRY, arrayOf(c.long(KEY_UPDATE_COUNTRY_ID), c.str(KEY_UPDATE_COUNTRY_NAME),
                        c.str(KEY_UPDATE_FLAG_URL), c.str(KEY_UPDATE_COUNTRY_CODE), c.enabled(KEY_UPDATE_COUNTRY_USE_STATES, false), c.enabled(KEY_UPDATE_COUNTRY_SHOW)))
                else daoSession.gdaoCountryDao.deleteByKey(c.long(KEY_UPDATE_COUNTRY_ID))
            }
            for (s in update.objects(KEY_UPDATE_STATES)) {
                if (s.enabled(KEY_UPDATE_STATE_ENABLED)) db.execSQL(APIQueries.QUERY_INSERT_REPLACE_STATE, arrayOf(s.long(KEY_UPDATE_STATE_ID), s.str(KEY_UPDATE_STATE_NAME), s.long(KEY_UPDATE_STATE_COUNTRY_ID)))
                else daoSession.gdaoStateDao.deleteByKey(s.long(KEY_UPDATE_STATE_ID))
            }
            for (c in update.objects(KEY_UPDATE_CITIES)) {
                if (c.enabled(KEY_UPDATE_CITY_ENABLED)) db.execSQL(APIQueries.QUERY_INSERT_REPLACE_CITY, arrayOf(c.long(KEY_UPDATE_CITY_ID), c.str(KEY_UPDATE_CITY_NAME),
                        c.long(KEY_UPDATE_CITY_STATE_ID), c.long(KEY_UPDATE_CITY_COUNTRY_ID), c.double(KEY_UPDATE_CITY_LATITUDE), c.double(KEY_UPDATE_CITY_LONGITUDE)))
                else daoSession.gdaoCityDao.deleteByKey(c.long(KEY_UPDATE_CITY_ID))
            }
            for (r in update.objects(KEY_UPDATE_RADIOS)) {
                val radioId = r.long(KEY_UPDATE_RADIO_ID)
                // An array such as ["PT","BR"] becomes "PT,BR" and a plain string is kept as is;
                // when the key is absent, "" is written below.
                val geolocation = r.get(KEY_UPDATE_RADIO_GEOLOCATION)?.let { if (it.isJsonArray) it.asJsonArray.joinToString(",") { code -> code.asString } else it.asString }
                // hidden is true when the hidden flag is true or enabled is false. For example,
                // hidden false with enabled false still hides the radio.
                db.execSQL(APIQueries.QUERY_INSERT_REPLACE_RADIOS, arrayOf(radioId, r.str(KEY_UPDATE_RADIO_NAME), r.long(KEY_UPDATE_RADIO_NORD), r.long(KEY_UPDATE_RADIO_COUNTRY_ID),
                        r.str(KEY_UPDATE_RADIO_IMAGE_URL), r.enabled(KEY_UPDATE_RADIO_HAS_METADATA, false), r.enabled(KEY_UPDATE_RADIO_HIDDEN, false) || !r.enabled(KEY_UPDATE_RADIO_ENABLED),
                        r.enabled(KEY_UPDATE_RADIO_IGNORE_METADATA, false), geolocation ?: "", r.str(KEY_UPDATE_RADIO_REGIONAL_SLUG) ?: "", r.str(KEY_UPDATE_RADIO_STATUS) ?: ""))
                // The radio's genre, city and stream links are deleted and then reinserted from
                // this update, so each update replaces the full set rather than adding to it.
                daoSession.gdaoRadioGenreDao.queryBuilder().where(GDAORadioGenreDao.Properties.Radio.eq(radioId)).buildDelete().executeDeleteWithoutDetachingEntities()
                daoSession.gdaoRadioCityDao.queryBuilder().where(GDAORadioCityDao.Properties.Radio.eq(radioId)).buildDelete().executeDeleteWithoutDetachingEntities()
                daoSession.gdaoStreamDao.queryBuilder().where(GDAOStreamDao.Properties.Radio.eq(radioId)).buildDelete().executeDeleteWithoutDetachingEntities()
                r.getAsJsonArray(KEY_UPDATE_RADIO_GENRES_ARRAY)?.forEach { db.execSQL(APIQueries.QUERY_INSERT_REPLACE_RADIOS_GENRES, arrayOf(radioId, it.asLong)) }
                for (c in r.objects(KEY_UPDATE_RADIO_CITIES_ARRAY)) {
                    db.execSQL(APIQueries.QUERY_INSERT_REPLACE_RADIOS_CITIES, arrayOf(radioId, c.long(KEY_UPDATE_RADIO_CITY_ID), c.str(KEY_UPDATE_RADIO_CITY_FREQUENCY) ?: ""))
                }
                for (s in r.objects(KEY_UPDATE_RADIO_STREAMS_ARRAY)) {
                    // The stream's nord value goes into the rank column.
                    db.execSQL(APIQueries.QUERY_INSERT_REPLACE_STREAM, arrayOf(s.long(KEY_UPDATE_RADIO_STREAM_ID), radioId, s.long(KEY_UPDATE_RADIO_STREAM_QUALITY),
                            s.str(KEY_UPDATE_RADIO_STREAM_URL), s.long(KEY_UPDATE_RADIO_STREAM_NORD)))
                }
            }
            for (l in update.objects(KEY_UPDATE_LISTS)) {
                db.execSQL(APIQueries.QUERY_INSERT_REPLACE_RADIO_LIST, arrayOf(l.long(KEY_UPDATE_LIST_ID), l.str(KEY_UPDATE_LIST_NAME), l.long(KEY_UPDATE_LIST_RANK)))
            }
            for (d in update.objects(KEY_UPDATE_LISTS_DETAILS)) {
                db.execSQL(APIQueries.QUERY_INSERT_REPLACE_RADIO_LIST_DETAIL, arrayOf(d.long(KEY_UPDATE_LIST_DETAIL_LIST_ID), d.long(KEY_UPDATE_LIST_DETAIL_RADIO_ID), d.long(KEY_UPDATE_LIST_DETAIL_RANK)))
            }
            for (o in update.objects(KEY_UPDATE_GLOBAL_OPS)) {
                // hidden defaults to false when absent.
                db.execSQL(APIQueries.QUERY_INSERT_REPLACE_GLOBAL_OP, arrayOf(o.enabled(KEY_UPDATE_GLOBAL_OP_HIDDEN, false), o.long(KEY_UPDATE_GLOBAL_OP_NORD), o.long(KEY_UPDATE_GLOBAL_OP_ID)))
            }
        }
    }

    /** Sends the stored events; they are deleted once the server has them. */
    fun sendStatistics(daoSession: DaoSession, appCodename: String?, versionName: String, deviceToken: String?, userToken: String) {
        // Any of the five getters may return null; the request is skipped only when all five do.
        val plays = APIUtils.getAllPlaybackEvents(daoSession)
        val songs = APIUtils.getAllSongEvents(daoSession)
        @Suppress("UNCHECKED_CAST")
        val usage = APIUtils.getAllUsageEvents(daoSession) as List<HashMap<String, Any>>?
        @Suppress("UNCHECKED_CAST")
        val podcasts = APIUtils.getAllPodcastEvents(daoSession) as List<HashMap<String, Any>>?
        val volumeChanges = APIUtils.getAllVolumeChangeEvents(daoSession)
        if (plays == null && songs == null && usage == null && podcasts == null && volumeChanges == null) return
        val body = APIBody.SyncStatsBody(appCodename ?: "", versionName, deviceToken ?: "", userToken, plays, songs, usage, podcasts, volumeChanges)
        // All five event tables are cleared only after a response with errorCode 0. On failure or
        // timeout the events stay stored for the next call.
        val response = getOrNull(service.syncStats(body)) ?: return
        if (response.errorCode == 0) {
            AppPlaybackEvent.deleteAll(daoSession)
            AppSongEvent.deleteAll(daoSession)
            AppUsageEvent.deleteAll(daoSession)
            AppPodcastEvent.deleteAll(daoSession)
            AppVolumeChange.deleteAll(daoSession)
        }
    }

    /**
     * Blocks the calling thread for up to 30 seconds. Every exception, a timeout included, is
     * logged and turned into null.
     */
    private fun <T> getOrNull(future: Future<T>): T? {
        return try {
            future.get(NETWORK_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        } catch (e: Exception) {
            Timber.w(e, "API request failed")
            null
        }
    }

    /**
     * Copies only id, name, artist name and artwork URL into a new APIPodcast.
     */
    private fun APIResponse.SearchResult.toPodcast() = APIResponse.APIPodcast().also {
        it.id = id
        it.name = name
        it.artistName = artistName
        it.artworkUrl = artworkUrl
    }

    /**
     * Missing keys and JSON null are treated alike, so each helper below returns null, or its
     * default, in both cases.
     */
    private fun JsonObject.value(key: String) = get(key)?.takeUnless { it.isJsonNull }
    private fun JsonObject.str(key: String) = value(key)?.asString
    private fun JsonObject.long(key: String) = value(key)?.asLong
    private fun JsonObject.double(key: String) = value(key)?.asDouble
    /**
     * Defaults to true unless a default is given.
     */
    private fun JsonObject.enabled(key: String, default: Boolean = true) = value(key)?.asBoolean ?: default
    /**
     * A missing key gives an empty list.
     */
    private fun JsonObject.objects(key: String) = getAsJsonArray(key)?.map { it.asJsonObject } ?: emptyList()
}

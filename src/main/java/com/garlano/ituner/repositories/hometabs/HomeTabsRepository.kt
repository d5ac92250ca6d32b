/*
 * Loads the home tab layout from the API and caches the raw JSON in preferences. When the request
 * fails, it falls back to that cache, then to a static list of empty tabs. HomeTabsRepository
 * keeps the latest HomeTabsResult in one volatile field. lazyInitCache seeds that field from the
 * cache or the static list, so the lookup methods work before any network call. loadTabs replaces
 * it, and a successful remote load also rewrites the cache. The remote call blocks the calling
 * thread for up to REQUEST_TIMEOUT_SECONDS.
 */
package com.garlano.ituner.repositories.hometabs

import android.app.Application
import androidx.core.os.ConfigurationCompat
import com.garlano.coreprovider.android.OSFixes
import com.garlano.ituner.application.AppSettingsManager
import com.garlano.ituner.preference.Preferences
import com.garlano.itunerlib.R
import com.garlano.mytuner.dataprovider.api.API
import com.garlano.mytuner.dataprovider.api.APIResponse
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.concurrent.TimeUnit
import timber.log.Timber

private const val REQUEST_TIMEOUT_SECONDS = 10L

/**
 * Fails without any network call when the device token is null or empty. A null type is sent as
 * AUTO.
 */
private fun apiDataSourceGetTabs(application: Application, type: HomeTabsRepository.TopStationsType?): Result<List<APIResponse.HomeTab>> {
    val locales = ConfigurationCompat.getLocales(application.resources.configuration)
    // Uses the JVM default locale when the configuration lists no locales.
    val deviceLocale = locales.get(0) ?: java.util.Locale.getDefault()
    val appCodename = AppSettingsManager.getAppCodename()
    val countryCodeFromSim = Preferences.getDefaultCountryCode()
    val userLocale = OSFixes.localeToSimplifiedString(deviceLocale)
    val apiToken = Preferences.getDeviceToken()
    val typeString = type?.rawValue ?: HomeTabsRepository.TopStationsType.AUTO.rawValue

    return if (apiToken.isNullOrEmpty()) {
        Result.failure(Throwable("Device token is null, cannot request home tabs"))
    } else {
        FirebaseCrashlytics.getInstance()
            .log("Will call getHomeTabs() (deviceToken.isEmpty=false, appCodename.isEmpty=${appCodename.isNullOrEmpty()})")
        // now we can request API
        val future = API.getHomeTabs(appCodename, countryCodeFromSim, userLocale, apiToken, typeString)
        try {
            // A timeout or execution error is thrown here and caught below. It is always returned
            // as a failure, but it is reported to Crashlytics only when
            // API.shouldReportFutureException approves.
            val home = future.get(REQUEST_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            // A null response or null tab list counts as failure, while an empty tab list is a
            // success.
            if (home?.tabs == null) {
                Result.failure(Throwable("Home tabs are null, reason unknown"))
            } else {
                Result.success(home.tabs.orEmpty())
            }
        } catch (throwable: Throwable) {
            if (API.shouldReportFutureException(throwable)) {
                val runtimeException =
                    RuntimeException("Error making home tabs request", throwable)
                FirebaseCrashlytics.getInstance().recordException(runtimeException)
            }
            Result.failure(throwable)
        }
    }
}

// The home tabs are cached as JSON in the preferences
private fun cacheDataSourceGetTabs(application: Application) : List<APIResponse.HomeTab>? {
    // Malformed JSON makes Gson throw; getLocalCache catches the error and treats it as no cache.
    return PreferencesHelpers.getStringSetting(application, R.string.pref_key_home_config, "")
            .let { Gson().fromJson<List<APIResponse.HomeTab>>(it, object : TypeToken<List<APIResponse.HomeTab>>() {}.type) }
}

private fun cacheDataSourceSetTabs(application: Application, configs: List<APIResponse.HomeTab>) {
    Gson()
        .toJson(configs)
        .let { PreferencesHelpers.setStringSetting(application, R.string.pref_key_home_config, it) }

    // Stores the save time in epoch milliseconds next to the JSON.
    PreferencesHelpers.setLongSetting(application, R.string.pref_key_home_config_last_loaded_at, System.currentTimeMillis())
}

/**
 * A null name or key becomes an empty string, and tab items that map to null are dropped.
 */
private fun APIResponse.HomeTab.toDomain(): HomeTabInfo = HomeTabInfo(
    name = name ?: "",
    type = key ?: "",
    items = tabItems?.mapNotNull { it.toDomain() } ?: emptyList()
)

private fun APIResponse.HomeTabItem.toDomain(): HomeTabPlayableInfo? {
    val radioId = radioId
    val podcast = podcast
    // An item with both a radio id and a podcast becomes RadioData. An item with neither yields
    // null and is filtered out by the tab mapping.
    return when {
        radioId != null -> HomeTabPlayableInfo.RadioData(radioId.toLong())
        podcast != null -> HomeTabPlayableInfo.PodcastData(podcast)
        else -> null
    }
}

class HomeTabsRepository(private val application: Application) {
    companion object {
        /**
         * These are compared with HomeTabInfo.type, which comes from the API tab key.
         */
        const val TYPE_RECENTS = "RECENTS"
        const val TYPE_FAVORITES = "FAVORITES"
        const val TYPE_POPULAR_MYTUNER = "COUNTRY_TOP"
        const val TYPE_POPULAR_REGIONALS = "REGIONAL_APP_COUNTRY_TOP"
        const val TYPE_NEAR_ME = "NEAR_ME"
    }

    /**
     * Wraps the raw string sent as the API type parameter, so values beyond the named constants
     * can also be passed.
     */
    data class TopStationsType(val rawValue: String) {
        companion object {
            val NATIONAL3_STATE = TopStationsType("NATIONAL3_STATE")
            val NATIONAL = TopStationsType("NATIONAL")
            val AUTO = TopStationsType("AUTO")
            val BY_GEOLOCATION_STATE = TopStationsType("BY_GEOLOCATION_STATE")
            val STATE3_NATIONAL3_PODCAST3 = TopStationsType("STATE3_NATIONAL3_PODCAST3")
        }
    }

    /**
     * Volatile so the unsynchronized null check in lazyInitCache, and readers on other threads,
     * see a result once it is assigned.
     */
    @Volatile
    private var result: HomeTabsResult? = null

    fun loadTabs(topStationsType: TopStationsType?, forceRemote: Boolean): HomeTabsResult {
        lazyInitCache()
        val current = result
        // Only a REMOTE result is reused. After a cached or static fallback, every later call
        // tries the server again, even without forceRemote.
        if (!forceRemote && current?.source == HomeTabsResult.Source.REMOTE) return current

        val tabsResult = getFromServer(topStationsType)

        if (tabsResult.isSuccess) {
            val tabs = tabsResult.getOrThrow()
            // The raw API tabs are cached before mapping, so the cache holds the same shape the
            // API returns.
            setLocalCache(tabs)
            return HomeTabsResult(tabs.map { it.toDomain() }, HomeTabsResult.Source.REMOTE) // OK
                .also { result = it }
        } else {
            Timber.d("Home tabs request failed: ${tabsResult.exceptionOrNull()}")
            // On failure: cached tabs if they decode, otherwise the static tabs. Either way the
            // fallback becomes the new result.
            return (getLocalCache() // KO -> From cache
                ?.let { HomeTabsResult(it, HomeTabsResult.Source.FALLBACK_CACHED) }
                ?: HomeTabsResult(getDefaultTabs(), HomeTabsResult.Source.FALLBACK_STATIC)) // KO -> Cache failed: From static
                .also { result = it }
        }
    }

    fun getTabWithType(type: String?): HomeTabInfo? {
        lazyInitCache()
        // The !! holds because lazyInitCache always leaves result non-null.
        return result!!.tabs.firstOrNull { it.type == type }
    }

    fun getTabWithPredicate(predicate: (HomeTabInfo) -> Boolean): HomeTabInfo? {
        lazyInitCache()
        return result?.tabs?.firstOrNull(predicate)
    }

    /**
     * Double-checked locking. The first check skips the lock once seeded, and the second check
     * stops two threads that both passed the first check from loading the cache twice.
     */
    private fun lazyInitCache() {
        if (result != null) return

        synchronized(this) {
            if (result != null) return

            val cacheTabs = getLocalCache()
                ?.let { HomeTabsResult(it, HomeTabsResult.Source.FALLBACK_CACHED) }
                ?: HomeTabsResult(getDefaultTabs(), HomeTabsResult.Source.FALLBACK_STATIC)
            result = cacheTabs
        }
    }

    /**
     * The headers are localized but the tabs have no items: recents, favorites, regional top and
     * near me, in that order.
     */
    private fun getDefaultTabs(): List<HomeTabInfo> {
        // Static fallback tabs with localized headers and no items
        return listOf<HomeTabInfo>(
            HomeTabInfo(
                name = application.getString(R.string.TRANS_HOME_HEADER_RECENTS),
                type = TYPE_RECENTS,
                items = listOf(),
            ),
            HomeTabInfo(
                name = application.getString(R.string.TRANS_HOME_HEADER_FAVORITES),
                type = TYPE_FAVORITES,
                items = listOf(),
            ),
            HomeTabInfo(
                name = application.getString(R.string.TRANS_HOME_HEADER_TOP),
                type = TYPE_POPULAR_REGIONALS,
                items = listOf(),
            ),
            HomeTabInfo(
                name = application.getString(R.string.TRANS_HOME_HEADER_NEAR_ME),
                type = TYPE_NEAR_ME,
                items = listOf(),
            ),
        )
    }

    /**
     * Read or decode errors are logged and treated like an absent cache, so callers fall back to
     * the static tabs.
     */
    private fun getLocalCache(): List<HomeTabInfo>? {
        return runCatching { cacheDataSourceGetTabs(application) }
            .onFailure { Timber.e(it, "Home tabs: local cache error") }
            .getOrNull()
            ?.map { it.toDomain() }
    }

    private fun setLocalCache(tabs: List<APIResponse.HomeTab>) {
        cacheDataSourceSetTabs(application, tabs)
    }

    private fun getFromServer(topStationsType: TopStationsType?): Result<List<APIResponse.HomeTab>> {
        return apiDataSourceGetTabs(application, topStationsType)
    }
}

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

private const val REQUEST_TIMEOUT_SECONDS = 10L

private fun apiDataSourceGetTabs(application: Application, type: HomeTabsRepository.TopStationsType?): Result<List<APIResponse.HomeTab>> {
    val locales = ConfigurationCompat.getLocales(application.resources.configuration)
    val deviceLocale = locales.get(0)
    val appCodename = AppSettingsManager.getAppCodename()
    val countryCodeFromSim = Preferences.getDefaultCountryCode()
    val userLocale = OSFixes.localeToSimplifiedString(deviceLocale)
    val apiToken = Preferences.getDeviceToken()
    val typeString = type?.rawValue ?: HomeTabsRepository.TopStationsType.AUTO.rawValue

    return if (apiToken.isEmpty()) {
        Result.failure(Throwable("Device token is null, cannot request home tabs"))
    } else {
        FirebaseCrashlytics.getInstance()
            .log("Will call getHomeTabs() (deviceToken.isEmpty=false, appCodename.isEmpty=${appCodename.isEmpty()})")
        // now we can request API
        val future = API.getHomeTabs(appCodename, countryCodeFromSim, userLocale, apiToken, typeString)
        try {
            val home = future.get(REQUEST_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            if (home == null) {
                Result.failure(Throwable("Home tabs are null, reason unknown"))
            } else {
                Result.success(home.tabs)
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
    return PreferencesHelpers.getStringSetting(application, R.string.pref_key_home_config, "")
            .let { Gson().fromJson<List<APIResponse.HomeTab>>(it, object : TypeToken<List<APIResponse.HomeTab>>() {}.type) }
}

private fun cacheDataSourceSetTabs(application: Application, configs: List<APIResponse.HomeTab>) {
    Gson()
        .toJson(configs)
        .let { PreferencesHelpers.setStringSetting(application, R.string.pref_key_home_config, it) }

    PreferencesHelpers.setLongSetting(application, R.string.pref_key_home_config_last_loaded_at, System.currentTimeMillis())
}

private fun APIResponse.HomeTab.toDomain(): HomeTabInfo = HomeTabInfo(
    name = name,
    key = key,
    tabItems = tabItems?.mapNotNull { it.toDomain() } ?: emptyList()
)

private fun APIResponse.HomeTabItem.toDomain(): HomeTabPlayableInfo? {
    val radioId = radioId
    val podcast = podcast
    return when {
        radioId != null -> HomeTabPlayableInfo.RadioData(radioId)
        podcast != null -> HomeTabPlayableInfo.PodcastData(podcast)
        else -> null
    }
}

/*
 * Holds app-wide settings supplied through init and works out the device's IP-based geolocation,
 * which decides which radios may play. getGeolocationCodes rebuilds the geolocation from values
 * cached in preferences or requests it from the API, then clears loadingGeolocation.
 * waitForGeolocation polls that flag from a coroutine, and isGeolocationPermitted compares the
 * stored codes with a radio's own codes. isFree reads the repository passed to init, so init must
 * run first.
 */
package com.garlano.ituner.application

import android.app.Application
import com.garlano.ituner.appunlock.AppUnlockRepository
import com.garlano.itunerlib.R
import com.garlano.mytuner.dataprovider.api.API
import com.garlano.mytuner.dataprovider.api.APIResponse
import com.garlano.mytuner.dataprovider.db.objects.Playable
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.google.common.util.concurrent.FutureCallback
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.MoreExecutors
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

object AppSettingsManager {

    /**
     * The getter is renamed for the JVM because its default name, getAppCodename, would clash with
     * the explicit getAppCodename function below; only init can write it.
     */
    var appCodename: String? = null
        @JvmName("appCodename") get
        private set

    /**
     * Renamed for the same reason as appCodename, to avoid clashing with getAppStoreUrl.
     */
    var appStoreUrl: String? = null
        @JvmName("appStoreUrl") get
        private set

    fun getAppCodename(): String? = appCodename

    fun getAppStoreUrl(): String? = appStoreUrl

    private var appUnlockRepository: AppUnlockRepository? = null
    private var appUsageTracker: com.garlano.ituner.usagetracker.AppUsageTrackerModule? =
        null

    /**
     * Volatile because the API callback may write it on one thread while waitForGeolocation and
     * isGeolocationPermitted read it on others.
     */
    @Volatile
    internal var geolocation: APIResponse.Geolocation? = null

    @Volatile
    private var loadingGeolocation = false

    /**
     * Throws NullPointerException if init has not yet supplied the repository; the JVM name avoids
     * a clash with the isFree function.
     */
    val isFree: Boolean
        @JvmName("isFreeValue") get() = !(appUnlockRepository!!.isAppPurchased())

    fun isFree(): Boolean = isFree

    fun getGeolocationCodes(application: Application) {
        loadingGeolocation = true
        var canLoadFromLocal = true
        // A missing timestamp defaults to 0, which is always more than two days old, so a first
        // run goes straight to the API.
        val lastTimestamp = PreferencesHelpers.getLongSetting(
            application,
            R.string.pref_key_location_ip_last_timestamp,
            0
        )
        // The cached IP geolocation is reused for up to two days
        if ((System.currentTimeMillis() - lastTimestamp > 1000 * 60 * 60 * 24 * 2)) {
            canLoadFromLocal = false
        }

        if (canLoadFromLocal && lastTimestamp != 0L) {
            try {
                val latitude = PreferencesHelpers.getStringSetting(
                    application,
                    R.string.pref_key_location_ip_latitude
                )
                val longitude = PreferencesHelpers.getStringSetting(
                    application,
                    R.string.pref_key_location_ip_longitude
                )
                val geocodes = PreferencesHelpers.getStringSetting(
                    application,
                    R.string.pref_key_location_ip_geocodes
                )
                // If any of the three cached values is blank, the cache counts as missing.
                if (!latitude.isBlank() && !longitude.isBlank() && !geocodes.isBlank()) {
                    val cachedGeolocation = APIResponse.Geolocation()
                    cachedGeolocation.latitude = latitude.toDouble()
                    cachedGeolocation.longitude = longitude.toDouble()
                    cachedGeolocation.codes = geocodes.split(",").toTypedArray()
                    geolocation = cachedGeolocation
                    loadingGeolocation = false
                    return
                }
            } catch (ignored: Throwable) {

            }
        }

        // The callback runs on directExecutor, that is, on whichever thread completes the future.
        Futures.addCallback(
            API.getGeolocationCodes(appCodename),
            object : FutureCallback<APIResponse.Geolocation> {
                override fun onSuccess(result: APIResponse.Geolocation?) {
                    // A null result still replaces any previous geolocation, is not cached, and
                    // still triggers the update event.
                    geolocation = result
                    if (result != null) {
                        PreferencesHelpers.setBatchSettings(application
                        ) { editor ->
                            val timestamp = System.currentTimeMillis()
                            editor.putString(
                                application.getString(R.string.pref_key_location_ip_latitude),
                                result.latitude.toString()
                            )
                            editor.putString(
                                application.getString(R.string.pref_key_location_ip_longitude),
                                result.longitude.toString()
                            )
                            editor.putString(
                                application.getString(R.string.pref_key_location_ip_geocodes),
                                result.codes.joinToString(",")
                            )
                            editor.putLong(
                                application.getString(R.string.pref_key_location_ip_last_timestamp),
                                timestamp
                            )
                        }
                    }
                    AppSettingsManager.loadingGeolocation = false
                    EventsHelper.sendEvent(
                        application,
                        "com.garlano.mytuner.location.LOCATION_UPDATED"
                    )
                }

                // On failure the previous geolocation is kept and no update event is sent.
                override fun onFailure(t: Throwable) {
                    loadingGeolocation = false
                }
            },

            MoreExecutors.directExecutor()

        )
    }

    /**
     * Returns false only when a geolocation is loaded, the playable is a Radio with non-empty
     * codes, and the two code sets share nothing. For example, local [IT, EU] with radio "US,EU"
     * keeps EU and returns true, while radio "US" returns false.
     */
    fun isGeolocationPermitted(playable: Playable?): Boolean {
        val geolocation = geolocation
        val localCodes = geolocation?.codes
        if (playable is Radio && localCodes != null) {
            val radioGeolocation = playable.geolocationCodes
            if (radioGeolocation != null && radioGeolocation.isNotEmpty()) {
                val list = ArrayList(listOf(*localCodes))
                val radioCodes = radioGeolocation.split(",").toTypedArray()
                list.retainAll(listOf(*radioCodes))
                return (list.isNotEmpty())
            }
        }
        return true
    }

    fun init(
        appCodename: String?,
        appStoreUrl: String?,
        appUnlockRepository: AppUnlockRepository,
        appUsageTracker: com.garlano.ituner.usagetracker.AppUsageTrackerModule
    ) {
        this.appCodename = appCodename
        this.appStoreUrl = appStoreUrl
        this.appUnlockRepository = appUnlockRepository
        this.appUsageTracker = appUsageTracker
    }

    /**
     * Returns at once if no load is running; otherwise it polls every 300 ms. With timeoutMs 1000
     * it stops after the fourth delay, at 1200 ms, and even timeoutMs 0 waits one delay. The
     * result can be null.
     */
    suspend fun waitForGeolocation(
        timeoutMs: Long = Long.MAX_VALUE,
    ): APIResponse.Geolocation? {
        if (!loadingGeolocation) return geolocation

        return coroutineScope {
            var waited = 0L
            while (loadingGeolocation) {
                delay(300)
                waited += 300
                if (waited >= timeoutMs) break
            }

            geolocation
        }
    }

}

/*
 * Runs the splash-screen startup work on background threads and then tells the view when to leave
 * the splash. startApp runs database and country-code setup one after the other, alongside two
 * more IO jobs, and waits for all of them. It then compares the elapsed time with
 * remoteConfigMaxMillis and, if time is left and shouldUseAppOpenDelay agrees, waits out the rest.
 * startSuccess makes later startApp calls finish at once, and cancelRequests cancels the scope
 * that startApp created.
 */
package com.tordato.countryradios.screens.splash

import com.garlano.ituner.MyApplication
import com.garlano.ituner.application.AppSettingsManager
import com.garlano.ituner.preference.Preferences
import com.garlano.ituner.ad.AdManager
import com.garlano.mytuner.dataprovider.api.API
import com.garlano.mytuner.dataprovider.db.objects.Country
import com.tordato.countryradios.remoteconfig.CountryRadiosUIRemoteConfig
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.Channel
import radios.de.honduras.gratis.R
import timber.log.Timber
import java.util.concurrent.TimeUnit
import kotlin.math.max

class SplashPresenter(
    val view: SplashView,
    val application: MyApplication,
    val contentAdsRemoteConfig: CountryRadiosUIRemoteConfig
) {

    /**
     * Created by each startApp call that does real work; null before that and after
     * cancelRequests.
     */
    var viewScope: CoroutineScope? = null
    /**
     * Set only once startup has finished, so a later startApp call reports completion at once
     * without redoing any work.
     */
    var startSuccess: Boolean = false

    interface SplashView {
        fun startFinished()
    }

    fun startApp() {
        if (startSuccess) {
            view.startFinished()
            return
        }
        // Main.immediate keeps view.startFinished on the main thread, while the heavy work is
        // moved to IO below.
        viewScope = CoroutineScope(Dispatchers.Main.immediate + CoroutineName("SplashPresenter"))
        viewScope?.launch {
            val startTimeNanos = System.nanoTime()

            // Both calls share one job, so the country lookup in initCountryCode runs only after
            // preInitializeDatabase returns.
            val jobInits = launch(Dispatchers.IO) {
                initDatabase()
                initCountryCode()
            }

            // Stops here if cancelRequests cancelled the scope before the other jobs are launched.
            ensureActive()

            val jobBackground = listOf(
                jobInits,
                launch(Dispatchers.IO, block = SplashPresenterStartAppInitRemoteConfigClosure1x1(this@SplashPresenter)),
                launch(Dispatchers.IO, block = SplashPresenterStartAppRegisterDeviceClosure1x1(this@SplashPresenter)),
            )

            jobBackground.joinAll()

            // remoteConfigMaxMillis is read again here, after remote config may have been
            // activated, so it can differ from the value used for the fetch timeout. For example,
            // a budget of 5000 ms and 1200 ms of work leave 3800 ms.
            val duration = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTimeNanos)
            val remaining = remoteConfigMaxMillis - duration

            // If startup has already used the whole budget, it finishes without checking the ad
            // conditions.
            if (remaining <= 0) {
                startSuccess = true
                view.startFinished()
            } else {
                if (shouldUseAppOpenDelay()) {
                    delay(remaining)
                }
                startSuccess = true
                view.startFinished()
            }
        }
    }

    fun cancelRequests() {
        viewScope?.cancel("cancelRequests() executed")
        viewScope = null
    }

    fun initDatabase() {
        application.preInitializeDatabase()
    }

    suspend fun initCountryCode() {
        coroutineScope {
            val cMaxTimeout = 3000L
            val defaultCountryCode =
                application.getString(R.string.cr_default_country)
            // A non-blank bundled default skips the geolocation wait and the country check
            // entirely.
            if (defaultCountryCode.isNotBlank()) return@coroutineScope

            AppSettingsManager.waitForGeolocation(cMaxTimeout)

            ensureActive()

            val prefs = Preferences
            val defaultCountry = prefs.defaultCountryCode
            val mDaoSession = MyApplication.getInstance().daoSession
            // If the stored code has no matching Country row, a new default code is calculated.
            val country = Country.getByCountryCode(mDaoSession, defaultCountry)
            if (country == null) {
                Timber.d("Country code does not exist, will recalculate a new value")
                prefs.recalcDefaultCountryCode()
            }
        }

    }

    /**
     * Returns Unit when a fetch listener fires and null on timeout. The limit is at least 5000 ms,
     * for example 8000 ms when MAX_TIME_SPLASH is 8.
     */
    suspend fun initRemoteConfig() =
        withTimeoutOrNull(max(5000L, remoteConfigMaxMillis)) {
            // trySend never suspends; if receive has already been abandoned because of the
            // timeout, the signal is simply dropped.
            val fetchResultChannel = Channel<Unit>()

            val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600L)
                .setFetchTimeoutInSeconds(5L)
                .build()

            val fRemoteConfig = FirebaseRemoteConfig.getInstance()
            fRemoteConfig.setConfigSettingsAsync(configSettings)
            fRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)

            val fPerfRemoteConfigFetch =
                FirebasePerformance.getInstance().newTrace("REMOTE_CONFIG_FETCH")
            fPerfRemoteConfigFetch.start()

            // Both listeners stop the trace and send the signal, so receive resumes whether the
            // fetch succeeds or fails. Analytics are recorded only when fetchAndActivate reports
            // true.
            fRemoteConfig.fetchAndActivate().addOnSuccessListener { result ->
                fPerfRemoteConfigFetch.stop()
                if (result) {
                    application.analyticsManager.fetchedRemoteConfigParams()
                }
                GlobalScope.launch {
                    fetchResultChannel.trySend(Unit)
                }
            }.addOnFailureListener {
                fPerfRemoteConfigFetch.stop()
                GlobalScope.launch {
                    fetchResultChannel.trySend(Unit)
                }
            }

            // Suspends until a fetch listener signals that the fetch finished
            fetchResultChannel.receive()
        }

    val remoteConfigMaxMillis: Long
        get() {
            val maxSplashValue = FirebaseRemoteConfig.getInstance().getValue("MAX_TIME_SPLASH")
            val source = maxSplashValue.source
            // MAX_TIME_SPLASH is in seconds, so 3 gives 3000 ms. Any other value source, such as
            // static, falls back to 5000 ms.
            return if (source == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE || source == FirebaseRemoteConfig.VALUE_SOURCE_DEFAULT) {
                maxSplashValue.asLong() * 1000
            } else {
                5000L
            }
        }

    /**
     * Blocks the calling thread for up to 5000 ms and is meant for IO. It does nothing once a
     * token is stored. Any exception is swallowed and the token stays empty, so the next start
     * tries again.
     */
    fun registerDevice() {
        val timeout = 5000L

        val prefs = Preferences
        val deviceToken = prefs.deviceToken
        if (deviceToken.isNullOrEmpty()) {
            val requestFuture = API.registerDevice(
                AppSettingsManager.getAppCodename(),
                application.versionName
            )
            try {
                val result = requestFuture?.get(timeout, TimeUnit.MILLISECONDS)
                val token = result?.deviceToken
                if (token != null) {
                    prefs.deviceToken = token
                }
            } catch (ignored: Throwable) {
            }
        }
    }

    /**
     * Returns true when interstitials can load, or when app-open ads are enabled and the session
     * count has reached the threshold. For example, showOnSplashAfterSession 3 with sessionsCount
     * 2 gives false.
     */
    suspend fun shouldUseAppOpenDelay(): Boolean {
        return withContext(Dispatchers.IO) {
            var useDelay = false
            if (AdManager.canLoadInterstitials()) {
                useDelay = true
            } else if (AdManager.isAppOpenEnabled()) {
                val params = AdManager.appOpenParameters
                val sessionsCount = MyApplication.getInstance().appUsageTrackerModule.sessionsCount
                if (params != null && sessionsCount >= params.showOnSplashAfterSession) {
                    useDelay = true
                }
            }
            useDelay
        }
    }

    companion object
}

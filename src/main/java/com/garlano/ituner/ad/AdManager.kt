/*
 * Coordinates every ad wrapper the app uses (interstitial, banner, MREC banner, native and
 * app-open) by turning activity lifecycle calls into wrapper create, start, stop and destroy
 * calls. inject must run first because it sets the application and the use case that every later
 * step reads. Creation and start calls are counted, and the State moves so that several activities
 * can overlap; while consent is still needed, only the counters, the State and weak activity
 * references change. Once consent arrives, onCmpConsentChanged replays the skipped calls. Wrapper
 * tuning values come from remote config, with fixed fallbacks, and every paid event the wrappers
 * report flows back through onPaidEvent.
 */
package com.garlano.ituner.ad

import android.app.Activity
import android.app.Application
import android.view.View
import android.view.ViewGroup
import com.garlano.coreprovider.ads.appopen.AppOpenAdsWrapper
import com.garlano.coreprovider.ads.appopen.AppOpenRemoteParameters
import com.garlano.coreprovider.ads.banners.BannerDynamicParameters
import com.garlano.coreprovider.ads.banners.BannerWrapper
import com.garlano.coreprovider.ads.domain.PaidAdType
import com.garlano.coreprovider.ads.domain.PaidAdValue
import com.garlano.coreprovider.ads.interstitials.InterstitialBaseWrapper
import com.garlano.coreprovider.ads.interstitials.InterstitialDynamicParameters
import com.garlano.coreprovider.ads.interstitials.InterstitialWrapper
import com.garlano.coreprovider.ads.interstitials.InterstitialsCombinationRule
import com.garlano.coreprovider.ads.interstitials.PriorityInterstitialWrapper
import com.garlano.coreprovider.ads.listeners.AdsPaidEventListener
import com.garlano.coreprovider.ads.listeners.AppOpenEvents
import com.garlano.coreprovider.ads.listeners.InterstitialEvents
import com.garlano.coreprovider.ads.natives.NativeWrapper
import com.garlano.coreprovider.consent.AdsConsent
import com.garlano.coreprovider.preferences.AdPreferencesUseCase
import com.garlano.ituner.MyApplication
import com.garlano.ituner.ad.usecase.AdsUseCase
import com.garlano.ituner.ad.usecase.AdsUseCaseImpl
import com.garlano.ituner.ad.usecase.ReportAnalyticsLtvUseCase
import com.garlano.ituner.application.AppSettingsManager
import com.garlano.ituner.media.service2.dependencies.crashreporter.CrashReporterImpl
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.lang.ref.WeakReference
import kotlin.math.log10
import kotlin.math.roundToLong
import timber.log.Timber

/**
 * Singleton object for managing ad-related operations.
 */
object AdManager : AdsPaidEventListener {
    /**
     * Optional extra receiver of paid events, called after the LTV report in onPaidEvent.
     */
    var onPaidEventListener: AdsPaidEventListener? = null

    /**
     * Passed by reference into the interstitial wrapper when it is built, so it must be assigned
     * before the first onCreate with consent; assigning it later does not reach a wrapper that
     * already exists.
     */
    var interstitialEvents: InterstitialEvents = object : InterstitialEvents {
        override fun onLoadStart() {}
        override fun onDisplayed() {}
        override fun onShowFailed() {}
    }
        @Synchronized get @Synchronized set

    /**
     * Lets the interstitial wrapper know that an app-open ad was shown, so the two ad types can
     * take each other into account.
     */
    private val appOpenEvents: AppOpenEvents = object : AppOpenEvents {
        override fun onShowSuccess() {
            interstitialWaterfall?.onAppOpenDisplayed()
        }
    }

    /**
     * Both delegates are built on first access by the given initializers, so remote config is not
     * touched until a parameter or wrapper needs it.
     */
    private val adPreferencesDataSource: AdPreferencesUseCase by lazy(AdManagerAdPreferencesDataSourceClosure2)
    private val remoteConfig: FirebaseRemoteConfig by lazy(AdManagerRemoteConfigClosure2)

    /**
     * Set by inject; every init step and onAppForegrounded read it, so calling them before inject
     * throws.
     */
    private lateinit var useCase: AdsUseCase
    // Native, AppOpen and Interstitials
    private var interstitialWaterfall: InterstitialBaseWrapper? = null
    private var appOpenAdsWaterfall: AppOpenAdsWrapper? = null
    private var nativeWaterfall: NativeWrapper? = null
    // Banners
    private var bannerWaterfall: BannerWrapper? = null
    private var mrecBannersWaterfall: BannerWrapper? = null
    // Application
    internal lateinit var application: MyApplication
    private var reportAnalyticsLtv: ReportAnalyticsLtvUseCase? = null
    // For initialization
    private var initializedSDKs = false
    /**
     * Non-null only after initRemoteConfig; remoteConfigFetch does nothing while it is null, so it
     * also serves as the "remote config is set up" flag.
     */
    private var remoteConfigOnComplete: OnCompleteListener<Boolean>? = null

    /**
     * Read once when the object is first loaded, which needs MyApplication.instance to exist by
     * then; after that it changes only in onCmpConsentChanged.
     */
    private var needsUserConsent = checkNeedsConsent()

    /**
     * These count outstanding onCreate and onStart calls, so that only the last onDestroy or
     * onStop tears down. For example, two activities give createdCount 2, and the first onDestroy
     * only lowers it to 1.
     */
    private var createdCount = 0
    private var startedCount = 0

    /** AdManager state. Keeps track of whether it's ready to request ads images in its wrappers */
    enum class State {
        NOT_INITIALIZED,          // onCreate() wasn't called
        INITIALIZED,              // onCreate() called, forming the onCreate/onDestroy cycle
        RUNNING,                  // onStart() called, forming the onStart/onStop cycle
    }

    /**
     * Every ad entry point gates on this value, combined with the free-tier check in the private
     * getters below.
     */
    private var state = State.NOT_INITIALIZED

    // Keep any necessary reference necessary for the late init
    private var consentActivity: WeakReference<Activity>? = null
    /**
     * Held weakly so that a destroyed activity or view is not kept alive only for a possible late
     * init.
     */
    private var consentBannerContainer: WeakReference<ViewGroup?>? = null

    /**
     * Must precede every other call: it stores the application, builds the use case from the app
     * metadata and the key, and runs the first MibeFen update.
     */
    @Synchronized
    fun inject(application: MyApplication, key: String) {
        this.application = application
        useCase = AdsUseCaseImpl(application, application.getMetadataBundle(), key)
        useCase.initOrUpdateMibeFen()
    }

    /**
     * Late init after a consent change. It acts only when consent had been pending and is now no
     * longer needed. The counters are lowered before the replay because onCreate and onStart raise
     * them again. For example, with one started activity, created 1 and started 1 drop to 0 and
     * return to 1, so the counts stay balanced.
     */
    @Synchronized
    fun onCmpConsentChanged() {
        if (state == State.NOT_INITIALIZED) {
            Timber.d("Can't lateinit, state is NOT_INITIALIZED")
            return
        }
        if (!needsUserConsent) {
            Timber.d("AdManager onCmpChanged(), was already initialized before")
            return
        }
        needsUserConsent = checkNeedsConsent()
        if (!needsUserConsent) {
            Timber.d("AdManager onCmpChanged(), executing late init")
            // We have verified that singleton object is initialized
            val consentActivity = consentActivity?.get()
            if (consentActivity != null) {
                when (state) {
                    State.NOT_INITIALIZED -> {
                    } // Nothing to do here
                    State.INITIALIZED -> {
                        createdCount--
                        this.onCreate(consentActivity)
                    }

                    State.RUNNING -> {
                        val consentBannerContainer = consentBannerContainer?.get()
                        createdCount--
                        startedCount--
                        this.onCreate(consentActivity)
                        this.onStart(consentActivity, consentBannerContainer)
                    }
                }
            }
        }
    }

    /**
     * The counter, State and activity are recorded even without consent, so onCmpConsentChanged
     * can replay this later. The banner container is cleared because only onStart supplies it.
     * With consent, the ad SDKs are started once per process, the LTV reporter is built once, and
     * each wrapper is created or re-created.
     */
    @Synchronized
    fun onCreate(activity: Activity) {
        createdCount++
        state = State.INITIALIZED
        this.consentActivity = WeakReference(activity)
        consentBannerContainer = null
        if (needsUserConsent) {
            Timber.d("AdManager.onCreate(), we need user consent")
            return
        }
        Timber.d("AdManager.onCreate(), we have consent")
        if (!initializedSDKs) {
            initializedSDKs = true
            useCase.initAdSdks()
        }
        if (reportAnalyticsLtv == null) {
            reportAnalyticsLtv = ReportAnalyticsLtvUseCase(
                application.analyticsManager,
                adPreferencesDataSource,
                CrashReporterImpl
            )
        }
        val adsConsent = application.adsConsent
        initInterstitials(adsConsent)
        initBanners(adsConsent)
        initMrecBanners(adsConsent)
        initNatives()
        // State was just set to INITIALIZED, so this really checks the free tier. It must run
        // before initAppOpenAds, because the fetch made there is skipped until the listener
        // exists.
        if (isInitialized) {
            initRemoteConfig()
        }
        initAppOpenAds(activity.application, adsConsent)
    }

    /**
     * Only the call that brings createdCount to 0 resets the State and releases the activity. Only
     * the interstitial, banner and app-open wrappers are destroyed and cleared here, so the next
     * onCreate builds new ones; the MREC and native wrappers are kept.
     */
    @Synchronized
    fun onDestroy() {
        createdCount--
        if (createdCount > 0) return
        state = State.NOT_INITIALIZED
        consentActivity = null
        if (needsUserConsent) return // nothing to do
        // Destroy every possible waterfall
        interstitialWaterfall?.onDestroy()
        interstitialWaterfall = null
        bannerWaterfall?.onDestroy()
        bannerWaterfall = null
        appOpenAdsWaterfall?.onDestroy()
        appOpenAdsWaterfall = null
        reportAnalyticsLtv = null
    }

    /**
     * The container is stored even when it is null, so a late replay gets the same value. State
     * was just set to RUNNING, so isRunning is false only on the premium tier, and then the banner
     * container is hidden.
     */
    @Synchronized
    fun onStart(activity: Activity, consentBannerContainer: ViewGroup?) {
        startedCount++
        state = State.RUNNING
        consentActivity = WeakReference(activity)
        this.consentBannerContainer = WeakReference(consentBannerContainer)
        if (needsUserConsent) return // nothing to do
        if (!isRunning) {
            consentBannerContainer?.visibility = View.GONE
            return
        }
        interstitialWaterfall?.onStart(activity)
        if (consentBannerContainer != null) {
            consentBannerContainer.visibility = View.VISIBLE
            bannerWaterfall?.onStart(activity, consentBannerContainer)
        }

        // Update when needed
        remoteConfigFetch()
    }

    /**
     * Only the call that brings startedCount to 0 moves the State back to INITIALIZED and stops
     * the interstitial and banner wrappers.
     */
    @Synchronized
    fun onStop() {
        startedCount--
        if (startedCount > 0) return
        state = State.INITIALIZED
        if (needsUserConsent) return // nothing to do
        interstitialWaterfall?.onStop()
        bannerWaterfall?.onStop()
    }

    /**
     * Refreshes MibeFen only when the State is INITIALIZED or RUNNING and the app is on the free
     * tier.
     */
    @Synchronized
    fun onAppForegrounded() {
        if (!isAtLeastInitialized) return
        // Update MibeFen
        useCase.initOrUpdateMibeFen()
    }

    /**
     * Gives callers null while consent is pending, even if a wrapper was built before.
     */
    internal val nativeWrapper: NativeWrapper?
        get() = if (needsUserConsent) null else nativeWaterfall

    /**
     * False unless the State is RUNNING, the app is free, consent is settled and the wrapper
     * exists and agrees.
     */
    fun canLoadInterstitials(): Boolean {
        return isRunning && !needsUserConsent && interstitialWaterfall?.canLoadInterstitials() ?: false
    }

    /**
     * Silently does nothing when the same gates as canLoadInterstitials fail.
     */
    fun showInterstitial() {
        if (isRunning && !needsUserConsent) {
            interstitialWaterfall?.showInterstitial()
        }
    }

    /**
     * Unlike the calls below, this does not check the State; it relies on the wrapper existing.
     */
    fun isAppOpenEnabled(): Boolean {
        if (needsUserConsent) return false
        return appOpenAdsWaterfall?.isEnabled ?: false
    }

    /**
     * Not gated on consent or State; it is null until the app-open wrapper exists.
     */
    val appOpenParameters: AppOpenRemoteParameters?
        get() = appOpenAdsWaterfall?.getRemoteParameters()

    /**
     * A load is only requested after onCreate with consent on the free tier.
     */
    fun preloadAppOpen() {
        if (needsUserConsent) return
        if (!isAtLeastInitialized) return
        appOpenAdsWaterfall?.loadAd()
    }

    /**
     * Returns false when gated out or when the wrapper is missing; otherwise it returns the
     * wrapper's own answer, passing the cooldown flag through.
     */
    fun showAppOpen(activity: Activity, checkCooldownTime: Boolean): Boolean {
        if (needsUserConsent || !isAtLeastInitialized) return false
        return appOpenAdsWaterfall?.showAdIfAvailable(activity, checkCooldownTime) ?: false
    }

    /**
     * False whenever the manager is gated out, so callers cannot tell "not showing" apart from
     * "not allowed".
     */
    fun isShowingAppOpen(): Boolean {
        if (!isAtLeastInitialized) return false
        if (needsUserConsent) return false
        return appOpenAdsWaterfall?.isShowing() ?: false
    }

    /**
     * MREC banners start only while RUNNING, and they are never started by onStart, so the caller
     * drives them on a container of its choice.
     */
    @Synchronized
    fun startMrecBanners(activity: Activity, consentBannerContainer: ViewGroup) {
        if (needsUserConsent) return
        if (state == State.RUNNING) {
            mrecBannersWaterfall?.onStart(activity, consentBannerContainer)
        }
    }

    /**
     * Stops MREC banners in any State, once consent is settled.
     */
    @Synchronized
    fun stopMrecBanners() {
        if (needsUserConsent) return
        mrecBannersWaterfall?.onStop()
    }

    /**
     * Read straight from ad preferences on each access, with no consent or State check.
     */
    val userLTV get() = adPreferencesDataSource.getAnalyticsLtv()

    // When the app is premium, consider it as not initialized for the ads
    val isInitializedPublic get() = state != State.NOT_INITIALIZED && AppSettingsManager.isFree()

    fun needsConsent() = checkNeedsConsent()

    /**
     * Asks the consent helper of the global application instance each time it is called.
     */
    private fun checkNeedsConsent(): Boolean {
        val application = MyApplication.instance
        return application.adsConsent.needsConsentForAdManager()
    }

    private val isRunning: Boolean get() = state == State.RUNNING && AppSettingsManager.isFree()

    private val isInitialized: Boolean get() = state == State.INITIALIZED && AppSettingsManager.isFree()

    /**
     * Premium always gives false; on the free tier, any State except NOT_INITIALIZED gives true.
     */
    private val isAtLeastInitialized: Boolean
        get() {
            if (!AppSettingsManager.isFree()) return false // if the app is premium, never
            return when (state) {
                State.NOT_INITIALIZED -> false
                State.INITIALIZED, State.RUNNING -> true
            }
        }

    /**
     * The wrapper type and its flags are read from remote config only when the wrapper is built.
     * Later config changes apply only after onDestroy clears it and a new onCreate rebuilds it.
     * onCreate on the wrapper runs on every call.
     */
    private fun initInterstitials(adsConsent: AdsConsent) {
        if (interstitialWaterfall == null) {
            val useMultipleInterstitials = useMultipleInterstitials()
            val useAppOpenAffectsInterstitials = useAppOpenAffectsInterstitials()
            // A true ADS_MULTIPLE_INTERSTITIALS value, or a missing one, selects the priority
            // wrapper, which also takes the waiting-for-premium flag; false selects the single
            // wrapper.
            interstitialWaterfall = if (useMultipleInterstitials) {
                PriorityInterstitialWrapper(
                    useWaitForPremiumInterstitial(),
                    useAppOpenAffectsInterstitials,
                    useCase.interstitialFactory,
                    interstitialParams,
                    adsConsent,
                    adPreferencesDataSource,
                    this,
                    interstitialEvents
                )
            } else {
                InterstitialWrapper(
                    useAppOpenAffectsInterstitials,
                    useCase.interstitialFactory,
                    interstitialParams,
                    adsConsent,
                    adPreferencesDataSource,
                    this,
                    interstitialEvents
                )
            }
        }
        interstitialWaterfall?.onCreate()
    }

    /**
     * Built once and given the "normal" label; its onCreate runs on every call, while onStart
     * attaches it to the container.
     */
    private fun initBanners(adsConsent: AdsConsent) {
        if (bannerWaterfall == null) {
            bannerWaterfall = BannerWrapper(
                "normal",
                useCase.bannerFactory,
                bannerDynamicParams,
                adsConsent,
                this
            )
        }
        bannerWaterfall?.onCreate()
    }

    /**
     * Shares the banner timing parameters but uses the MREC factory; no onCreate call is made
     * here.
     */
    private fun initMrecBanners(adsConsent: AdsConsent) {
        if (mrecBannersWaterfall == null) {
            mrecBannersWaterfall = BannerWrapper(
                "MREC",
                useCase.mrecBannerFactory,
                bannerDynamicParams,
                adsConsent,
                this
            )
        }
    }

    /**
     * Built once per process, since onDestroy never clears it.
     */
    private fun initNatives() {
        if (nativeWaterfall == null) {
            nativeWaterfall = NativeWrapper(useCase.nativeAdsFactory, this)
        }
    }

    /**
     * The first build also triggers a fetch, which works only if initRemoteConfig already set the
     * listener. Every call then pushes the current remote values into the wrapper.
     */
    private fun initAppOpenAds(application: Application, adsConsent: AdsConsent) {
        if (appOpenAdsWaterfall == null) {
            val useAppOpenAffectsInterstitials = useAppOpenAffectsInterstitials()
            val appUsageTrackerModule = MyApplication.instance.appUsageTrackerModule
            appOpenAdsWaterfall = AppOpenAdsWrapper(
                useCase.appOpenAdsFactory,
                useAppOpenAffectsInterstitials,
                adsConsent,
                adPreferencesDataSource,
                AdManagerInitAppOpenAdsClosure(appUsageTrackerModule),
                application,
                this,
                appOpenEvents,
            )
            remoteConfigFetch()
        }
        updateAppOpenState()
    }

    /**
     * Pushes the APP_OPEN_ADS_ENABLED flag and the parsed APP_OPEN_PARAMS text; this runs on each
     * onCreate and after each completed fetch.
     */
    private fun updateAppOpenState() {
        appOpenAdsWaterfall?.updateRemoteParameters(
            remoteIsAppOpenEnabled(),
            AppOpenRemoteParameters.parse(remoteConfig.getString("APP_OPEN_PARAMS"))
        )
    }


    /**
     * Sets up the fetch listener and refreshes the use case's remote values from what is already
     * cached.
     */
    private fun initRemoteConfig() {
        // Set up remote config. Avoid redoing it again (and again, if the app goes to the background/foreground)
        if (remoteConfigOnComplete != null) return
        // After each fetchAndActivate finishes, whether it succeeds or fails, the use case and the
        // app-open parameters are refreshed from whatever config is active.
        remoteConfigOnComplete = OnCompleteListener { task ->
            Timber.d("Firebase finished fetching -> SUCCESS=" + task.isSuccessful)
            useCase.updateRemoteConfig()
            updateAppOpenState()
        }
        useCase.updateRemoteConfig()
    }

    private fun remoteConfigFetch() {
        val remoteConfigOnComplete = remoteConfigOnComplete ?: return
        // If it was fetched less than 16 minutes ago, ignore new fetch calls
        val timeCacheDurationMillis: Long = 16 * 60 * 1000
        // Fetch time of the last fetch from the library's info record. A fetch runs only when more
        // than 960,000 ms (16 × 60 × 1000) have passed since then; otherwise the call is logged
        // and dropped.
        val fetchTimeMillis = remoteConfig.info.fetchTimeMillis
        if (System.currentTimeMillis() - fetchTimeMillis > timeCacheDurationMillis) {
            remoteConfig.fetchAndActivate().addOnCompleteListener(remoteConfigOnComplete)
        } else {
            Timber.d("FirebaseRemoteConfig last fetch call was " + (System.currentTimeMillis() - fetchTimeMillis) / 1000 + " seconds ago, ignoring fetch")
        }
    }

    /**
     * A value counts only if it came from the server or from the in-app defaults; otherwise the
     * library reports a static value, and true is used. The next three flags follow the same rule.
     */
    private fun remoteIsAppOpenEnabled(): Boolean {
        val lastConfigUpdate = remoteConfig.getValue("APP_OPEN_ADS_ENABLED")
        return if (lastConfigUpdate.source == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE || lastConfigUpdate.source == FirebaseRemoteConfig.VALUE_SOURCE_DEFAULT) {
            lastConfigUpdate.asBoolean()
        } else true
    }

    private fun useMultipleInterstitials(): Boolean {
        val lastConfigUpdate = remoteConfig.getValue("ADS_MULTIPLE_INTERSTITIALS")
        return if (lastConfigUpdate.source == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE || lastConfigUpdate.source == FirebaseRemoteConfig.VALUE_SOURCE_DEFAULT) {
            lastConfigUpdate.asBoolean()
        } else true
    }

    private fun useAppOpenAffectsInterstitials(): Boolean {
        val lastConfigUpdate = remoteConfig.getValue("ADS_APP_OPEN_IS_INTERSTITIAL")
        return if (lastConfigUpdate.source == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE || lastConfigUpdate.source == FirebaseRemoteConfig.VALUE_SOURCE_DEFAULT) {
            lastConfigUpdate.asBoolean()
        } else true
    }

    private fun useWaitForPremiumInterstitial(): Boolean {
        val lastConfigUpdate = remoteConfig.getValue("ADS_WAITING_FOR_PREMIUM")
        return if (lastConfigUpdate.source == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE || lastConfigUpdate.source == FirebaseRemoteConfig.VALUE_SOURCE_DEFAULT) {
            lastConfigUpdate.asBoolean()
        } else true
    }

    /**
     * The LTV report is skipped until onCreate with consent builds the reporter, but the external
     * listener is still called.
     */
    override fun onPaidEvent(type: PaidAdType, value: PaidAdValue) {
        reportAnalyticsLtv?.invoke(type, value)
        onPaidEventListener?.onPaidEvent(type, value)
    }

    // AdsFactory parameters
    private val interstitialParams: InterstitialDynamicParameters = object : InterstitialDynamicParameters {
        // Reads seconds with a 180 s fallback, used both when the value is unusable as a number
        // and when it comes from neither source. Negative values become 0, so 180 gives 180,000 ms
        // and -5 gives 0 ms.
        override fun getFixedTimeBetweenInterstitialsMillis(): Long {
            val parameter = "NEW_TIME_BETWEEN_INTERSTITIALS"
            val lastConfigUpdate = remoteConfig.getValue(parameter)
            val sec: Long = if (lastConfigUpdate.source == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE || lastConfigUpdate.source == FirebaseRemoteConfig.VALUE_SOURCE_DEFAULT) {
                runCatching { lastConfigUpdate.asLong() }.getOrElse {
                    3L * 60L
                }
            } else 3L * 60L
            // Factor in multiplying sec with 1000 from milliseconds
            return Math.max(sec, 0) * 1000
        }

        // Shortens the gap as sessions grow and clamps it to 120 to 300 seconds. With the 90 s
        // fallback and 9 sessions, 10 gives log10 1 and 90, which is clamped to 120, so the result
        // is 120,000 ms. With 0 sessions, log10(1) is 0, so 90/0 is infinite, rounds to
        // Long.MAX_VALUE and is clamped to 300,000 ms.
        override fun getVariableTimeBetweenInterstitialsMillis(): Long {
            val constantTime10sec_it_5min: Long = getFirebaseTimeBetweenInterstitials()
            var sessions = MyApplication.instance.appUsageTrackerModule.sessionsCount
            sessions += 1 // Sessions start from 0, and making it 0 will cause a division with infinity
            var night_variable_Interstitial_time_sec = (constantTime10sec_it_5min / log10(sessions.toDouble())).roundToLong()
            // Value is within 2 and 5 minutes (they expect seconds in the parameters -> change to milliseconds)
            night_variable_Interstitial_time_sec = night_variable_Interstitial_time_sec.coerceIn(2 * 60, 5 * 60).toLong()
            // Multiply with 1000 to change from seconds to milliseconds
            return night_variable_Interstitial_time_sec * 1000
        }

        // Fallback is 3 interactions; the Long is narrowed to Int.
        override fun getClicksNeededForZappingInterstitial(): Int {
            val parameter = "interactions_between_interstitials"
            val lastConfigUpdate = remoteConfig.getValue(parameter)
            val timesClicks = if (lastConfigUpdate.source == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE || lastConfigUpdate.source == FirebaseRemoteConfig.VALUE_SOURCE_DEFAULT) {
                lastConfigUpdate.asLong()
            } else 3L
            return timesClicks.toInt()
        }

        // Any text other than the four listed spellings, including the fallback used when the
        // value comes from neither source, gives OR.
        override fun getClicksAndTimeCombination(): InterstitialsCombinationRule {
            val parameter = "ADS_RULE_CLICKS_AND_TIME"
            val lastConfigUpdate = remoteConfig.getValue(parameter)

            // Values are "OR"/"AND"
            val combinationRuleString = if (lastConfigUpdate.source == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE || lastConfigUpdate.source == FirebaseRemoteConfig.VALUE_SOURCE_DEFAULT) {
                lastConfigUpdate.asString().trim()
            } else ""

            // By default, use "OR" rule
            return when (combinationRuleString) {
                "AND", "and", "E", "e" -> InterstitialsCombinationRule.AND
                else -> InterstitialsCombinationRule.OR
            }
        }

        // Fallback is 86,400,000 ms (24 × 3600 × 1000). A value that is not a number is also sent
        // to Crashlytics before the fallback is used.
        override fun testWaterfallTimeoutMillis(): Long {
            val parameter = "TEST_INTERSTITIALS_TIMEOUT_MILLIS"
            val lastConfigUpdate = remoteConfig.getValue(parameter)
            return if (lastConfigUpdate.source == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE || lastConfigUpdate.source == FirebaseRemoteConfig.VALUE_SOURCE_DEFAULT) {
                runCatching { lastConfigUpdate.asLong() }.getOrElse {
                    FirebaseCrashlytics.getInstance().recordException(it)
                    24 * 3600 * 1000.toLong() // by default, 24h in milliseconds
                }
            } else {
                24 * 3600 * 1000.toLong() // by default, 24h in milliseconds
            }
        }

        // Seconds from remote config with a 600 s fallback, so the default wait is 600,000 ms.
        override fun getTimeToFirstInterstitialMillis(): Long
            {
                val parameter = "time_to_first_interstitial"
                val time10sec_it_5min: Long
                val lastConfigUpdate = remoteConfig.getValue(parameter)
                time10sec_it_5min = if (lastConfigUpdate.source == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE || lastConfigUpdate.source == FirebaseRemoteConfig.VALUE_SOURCE_DEFAULT) {
                    lastConfigUpdate.asLong()
                } else 600L
                return time10sec_it_5min * 1000
            }

        /**
         * Recover the "constant_time_between_interstitial" value from Firebase, in seconds
         */
        private fun getFirebaseTimeBetweenInterstitials(): Long {
            val parameter = "constant_time_between_interstitial"
            val constantTime10sec_it_5min: Long
            val lastConfigUpdate = remoteConfig.getValue(parameter)
            // The fallback is 3 × 60 / 2 = 90 seconds; the value is returned in seconds for the
            // variable-time formula.
            constantTime10sec_it_5min = if (lastConfigUpdate.source == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE || lastConfigUpdate.source == FirebaseRemoteConfig.VALUE_SOURCE_DEFAULT) {
                lastConfigUpdate.asLong()
            } else 3L * 60L / 2L
            return constantTime10sec_it_5min
        }
    }
    /**
     * Both banner wrappers read this again on each access, so a fetched value applies without
     * rebuilding them.
     */
    private val bannerDynamicParams: BannerDynamicParameters = object : BannerDynamicParameters {
        override val restartTimeMillis: Long
            get() {
                val parameter = "HUAWEI_RESTART_BANNER_SECONDS"
                val seconds: Long
                val lastConfigUpdate = remoteConfig.getValue(parameter)
                // Seconds with a 120 s fallback, so the default restart is 120,000 ms.
                seconds = if (lastConfigUpdate.source == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE || lastConfigUpdate.source == FirebaseRemoteConfig.VALUE_SOURCE_DEFAULT) {
                    lastConfigUpdate.asLong()
                } else 2L * 60L
                return seconds * 1000
            }
    }
}

/*
 * Application base class that builds the app's shared services when the process starts and keeps
 * them in one static instance. onCreate sets that instance and then sets up, in order: image
 * loading, preferences, night mode, the APIs, usage tracking, analytics, unlock state, consent, ad
 * SDKs, billing, the games repository and lifecycle observers. The order matters. The settings
 * manager needs the tracker and unlock repository assigned above it, and each ad-network
 * initializer adds listeners to adsConsent, so consent must exist first. The database session sits
 * behind a lock and is recreated whenever it is closed. Subclasses supply the games repository,
 * the SKUs, the application id and the purchase and foreground hooks.
 */
package com.garlano.ituner

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Process

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDexApplication
import androidx.preference.PreferenceManager

import com.garlano.coreprovider.ads.listeners.AdsPaidEventListener
import com.garlano.coreprovider.ads.listeners.InterstitialEvents
import com.garlano.coreprovider.ads.networks.amazon.AmazonAdsInitializer
import com.garlano.coreprovider.ads.networks.applovin.AppLovinInitializer
import com.garlano.coreprovider.ads.networks.criteo.CriteoInitializer
import com.garlano.coreprovider.ads.networks.inmobi.InMobiInitializer
import com.garlano.coreprovider.ads.networks.ironsource.IronSourceInitializer
import com.garlano.coreprovider.ads.networks.tappx.TappxInitializer
import com.garlano.coreprovider.ads.networks.unityads.UnityAdsInitializer
import com.garlano.coreprovider.billing.BillingModule
import com.garlano.coreprovider.billing.model.AppSkuPrice
import com.garlano.coreprovider.consent.AdsConsent
import com.garlano.coreprovider.consent.CmpConsentResult
import com.garlano.coreprovider.consent.CmpConsentResult.AdsMode
import com.garlano.coreprovider.consent.GoogleAdsConsent
import com.garlano.coreprovider.consent.LegacyAdsConsent
import com.garlano.coreprovider.consent.listeners.AdsCmpListener
import com.garlano.gamesapi.repository.GamesRepository
import com.garlano.ituner.ad.AdManager
import com.garlano.ituner.analytics2.AnalyticsManager
import com.garlano.ituner.analytics2.AnalyticsManagerProvider
import com.garlano.ituner.application.AppSettingsManager
import com.garlano.ituner.appunlock.AppUnlockRepository
import com.garlano.ituner.appunlock.AppUnlockRepositoryImpl
import com.garlano.ituner.repositories.PlayableContentRepository
import com.garlano.ituner.repositories.hometabs.HomeTabsRepository
import com.garlano.ituner.usagetracker.AppUsageTrackerModule
import com.garlano.ituner.usagetracker.AppUsageTrackerModuleImpl
import com.garlano.ituner.utils.NightModeUtils
import com.garlano.ituner.utils.UserSleepTimerUseCase
import com.garlano.itunerlib.R
import com.garlano.mytuner.dataprovider.api.API
import com.garlano.mytuner.dataprovider.api.MetadataAPI
import com.garlano.mytuner.dataprovider.db.DatabaseManager
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.perf.metrics.Trace
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso

import java.time.Instant
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Also serves as the paid-event listener for ads, because observeAdManagerEvents assigns this
 * instance to AdManager.onPaidEventListener.
 */
abstract class MyApplication : MultiDexApplication(), AdsPaidEventListener {

    companion object {
        /**
         * Assigned at the start of onCreate; reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var sInstance: MyApplication
            private set

        /**
         * Returns the same value as sInstance; the JvmName lets Java callers use a static
         * instance() method as well as getInstance().
         */
        @JvmStatic
        val instance: MyApplication
            @JvmName("instance") get() = sInstance

        @JvmStatic
        fun getInstance(): MyApplication = sInstance
    }

    /**
     * These lateinit services are assigned in onCreate and nowhere else, so reading one before
     * onCreate reaches its assignment throws.
     */
    lateinit var appUsageTrackerModule: AppUsageTrackerModule
        private set
    lateinit var analyticsManager: AnalyticsManager
        private set
    lateinit var appUnlockRepository: AppUnlockRepository
        private set
    lateinit var billingModule: BillingModule
        private set
    /**
     * Built on first access rather than in onCreate; Kotlin's default lazy is synchronized, so
     * concurrent first reads share one instance.
     */
    val mainContentRepository: PlayableContentRepository by lazy { PlayableContentRepository() }
    lateinit var adsConsent: AdsConsent
        private set
    lateinit var gamesRepository: GamesRepository
        private set
    lateinit var homeTabsRepository: HomeTabsRepository
        private set

    // Measures the time from Application.onCreate() until play is first clicked
    private var createdToPlayTrace: Trace? = null

    override fun onCreate() {
        super.onCreate()
        // Set before any other work so that code reached during initialization can already use the
        // static instance.
        sInstance = this

        initGamesApiTracking()

        FirebaseCrashlytics.getInstance().log("MyApplication onCreate()")
        ProcessLifecycleOwner.get().lifecycle.addObserver(MyApplicationOnCreateClosure1x1())
        initPicasso()
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        // With readAgain set to false, the XML defaults are applied only if they have not been
        // applied before, so user-changed values are kept.
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false)
        setCustomPreferencesValues()
        NightModeUtils.applyNightMode(this)
        API.init(this)
        MetadataAPI.init(this, getString(R.string.metadata_api_secret))

        // The tracker is assigned before registerAppForegroundEvents so that an implementation of
        // that hook can use it.
        appUsageTrackerModule = AppUsageTrackerModuleImpl(this)
        registerAppForegroundEvents()

        analyticsManager = AnalyticsManagerProvider.getAnalyticsManager(this)

        appUnlockRepository = AppUnlockRepositoryImpl(this)

        // Runs on IO. Only on the first session (count 0 or 1) that has not yet recorded its
        // properties, it stores the epoch-second timestamp and version and mirrors both to
        // analytics. The hasSet check stops a second write if the process restarts while the count
        // is still 1.
        GlobalScope.launch(Dispatchers.IO) {
            if (appUsageTrackerModule.getSessionsCount() <= 1 && !appUsageTrackerModule.hasSetFirstSessionProperties()) {
                val firstSessionTimestamp = Instant.now().epochSecond
                appUsageTrackerModule.setFirstSessionProperties(firstSessionTimestamp, versionName)
                analyticsManager.setFirstSessionTimestamp(firstSessionTimestamp)
                analyticsManager.setFirstSessionVersionName(versionName)
            }
        }

        // Must come after the tracker and unlock repository are assigned, because both are passed
        // to AppSettingsManager.init.
        initAppSettingsManager()
        initFirstLaunchProperties()

        // Remote Config picks the consent implementation, and the stored data of the
        // implementation not chosen is reset.
        adsConsent = when {
            useLegacyConsent() -> {
                GoogleAdsConsent.resetData(this, initialResetValue = false)
                LegacyAdsConsent(this, getString(R.string.admob_publisher_id))
            }
            else -> {
                LegacyAdsConsent.resetData(this)
                GoogleAdsConsent(this)
            }
        }
        // Runs after adsConsent is assigned, because the network initializers register CMP
        // listeners on it.
        initAdSDKs()

        initBilling()

        homeTabsRepository = HomeTabsRepository(this)
        initGamesApi()
        observeAdManagerEvents()
        setupAppOpenFromBackground()
        reportLocationPermission()
    }

    /**
     * Only values from the remote or default source are parsed. A value from any other source, or
     * one that cannot be read as a boolean, gives true. For example, a remote "false" returns
     * false, which selects GoogleAdsConsent.
     */
    private fun useLegacyConsent(): Boolean {
        val value = FirebaseRemoteConfig.getInstance().getValue("USE_LEGACY_CONSENT")
        return when (value.source) {
            FirebaseRemoteConfig.VALUE_SOURCE_REMOTE,
            FirebaseRemoteConfig.VALUE_SOURCE_DEFAULT -> {
                runCatching { value.asBoolean() }.getOrDefault(true)
            }
            else -> true
        }
    }

    /**
     * Guards the check-and-create in daoSession and preInitializeDatabase, so concurrent callers
     * cannot each initialize a database.
     */
    private val daoSessionLock = Any()
    private val mutableDaoSession = AtomicReference<DaoSession>()

    /**
     * Always creates a new session and replaces any cached one, whether or not it is open.
     */
    fun preInitializeDatabase() {
        synchronized(daoSessionLock) {
            val daoSession = DatabaseManager.initialize(this)
            mutableDaoSession.set(daoSession)
        }
    }

    /**
     * Returns the cached session only if its database is non-null and open. Otherwise it
     * initializes a new session, caches it and returns it, so callers never receive a closed
     * database.
     */
    val daoSession: DaoSession get() {
        synchronized(daoSessionLock) {
            val referenceValue = mutableDaoSession.get()
            if (referenceValue != null && referenceValue.database != null && referenceValue.database.isOpen()) {
                return referenceValue
            }
            val daoSession = DatabaseManager.initialize(this)
            mutableDaoSession.set(daoSession)
            return daoSession
        }
    }

    /**
     * Returns null when the package lookup fails or the app declares no meta-data.
     */
    fun getMetadataBundle(): Bundle? {
        var ai: ApplicationInfo? = null
        try {
            ai = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return ai?.metaData
    }

    /**
     * Finds the running process whose pid matches this one. The result is null if the list is null
     * or has no match, and the call throws if the activity service is unavailable.
     */
    private fun getSelfProcessName(): String? {
        val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        val pid = Process.myPid()

        val processInfo = am!!.runningAppProcesses?.firstOrNull {
            it.pid == pid
        }

        return processInfo?.processName
    }

    /**
     * True only when there is an active network that also reports being connected.
     */
    fun isNetworkAvailable(): Boolean {
        val connectivityManager =
            (applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?)!!
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    val isTablet: Boolean
        get() = resources.getBoolean(R.bool.is_tablet)

    /**
     * Masks uiMode down to its type bits before comparing, because the other bits hold night-mode
     * flags.
     */
    val isAndroidTV: Boolean
        get() = (resources.getConfiguration().uiMode and android.content.res.Configuration.UI_MODE_TYPE_MASK) == android.content.res.Configuration.UI_MODE_TYPE_TELEVISION

    /**
     * Queries PackageManager on every access; nothing is cached.
     */
    private val packageInfo: PackageInfo
        get() = packageManager.getPackageInfo(packageName, 0)

    /**
     * Falls back to an empty string when the version name is null or the package is not found.
     */
    val versionName: String
        get() {
            try {
                return this.packageInfo.versionName ?: ""
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            return ""
        }

    /**
     * Returns -1 when the package cannot be found.
     */
    val versionCode: Int
        get() {
            try {
                return this.packageInfo.versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            return -1
        }

    /**
     * Writes only the keys that are absent and keeps any stored value. On a fresh install the
     * alarm becomes "00:00" and the sleep-timer duration becomes 15.
     */
    private fun setCustomPreferencesValues() {
        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this@MyApplication)

        // Get keys
        val keyAlarmTime = getString(R.string.pref_key_alarm_time)
        val keySleepTimDur = getString(R.string.pref_key_sleep_timer_duration)

        // Check if the keys are already present
        val addAlarmPref = !sharedPrefs.contains(keyAlarmTime)
        val addSleepTimDur = !sharedPrefs.contains(keySleepTimDur)

        // Set values for required preferences
        PreferencesHelpers.setBatchSettings(this) {
            if (addAlarmPref) it.putString(keyAlarmTime, "00:00")
            if (addSleepTimDur) it.putInt(keySleepTimDur, 15)
        }

        // Runs after the defaults are written, so the preference state is complete before the
        // timer is checked.
        resetSleepTimerStarted()
    }

    private fun resetSleepTimerStarted() {
        // Only the main process, whose name equals applicationId, resets the timer; any other
        // process of the app skips it.
        if (getSelfProcessName() != applicationId) {
            return
        }

        val keySleepTimStart = R.string.pref_key_sleep_timer_started_timestamp

        // Check if sleep timer is running. Preference is a timestamp of when it was started, or zero
        // if it's not running
        val startTimer = PreferencesHelpers.getLongSetting(
            this@MyApplication,
            keySleepTimStart,
            0
        )

        // A non-zero start timestamp at process start means a timer was marked as running;
        // cancelling it clears that state.
        if (startTimer != 0L) {
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this@MyApplication)
            UserSleepTimerUseCase.cancelSleepTimer(this@MyApplication, sharedPreferences)
        }
    }

    private fun initPicasso() {
        // Customize the Picasso instance
        try {
            // 5242880 bytes is 5 × 1024 × 1024, the disk cache size passed to the downloader.
            val downloader = OkHttp3Downloader(this, 5242880L) // 5 Mb
            val picasso = Picasso.Builder(this)
                .downloader(downloader)
                .build()
            // Throws IllegalStateException if a singleton already exists; the catch then keeps the
            // existing instance.
            Picasso.setSingletonInstance(picasso)
        } catch (ise: IllegalStateException) {
            Timber.e("Could not customize Picasso downloader, using default parameters")
        }
    }

    private fun initAppSettingsManager() {
        // Startup fails with an Error if the meta-data bundle cannot be read. The codename and URL
        // themselves may still be null when their keys are missing.
        val metadataBundle = getMetadataBundle() ?: throw Error("could not access metadata")
        val appDefinitionCodename = metadataBundle.getString(getString(R.string.manifest_key_app_def_codename))
        val appDefinitionAppUrl = metadataBundle.getString(getString(R.string.manifest_key_app_def_app_url))
        AppSettingsManager.init(appDefinitionCodename,
            appDefinitionAppUrl, appUnlockRepository, appUsageTrackerModule)
        // The geolocation lookup runs on IO after init, so it does not block onCreate.
        GlobalScope.launch(Dispatchers.IO) {
            val context = this@MyApplication
            AppSettingsManager.getGeolocationCodes(context)
        }
    }

    private fun initFirstLaunchProperties() {
        val keyIsFirstLaunch = R.string.pref_key_is_first_launch
        val keyFirstLaunchTime = R.string.pref_key_first_launch_time

        // The flag defaults to true, so the branch runs only until it is first stored as false.
        // The launch time in milliseconds is therefore written once and never overwritten.
        val isFirstLaunch = PreferencesHelpers.getBooleanSetting(this, keyIsFirstLaunch, true)

        if (isFirstLaunch) {
            PreferencesHelpers.setBooleanSetting(this, keyIsFirstLaunch, false)
            PreferencesHelpers.setLongSetting(this, keyFirstLaunchTime, System.currentTimeMillis())
        }
    }

    abstract val gamesApiRepository: GamesRepository
    abstract suspend fun startGamesApiTracking()
    abstract fun initGamesApiTracking()

    private fun initGamesApi() {
        // Assigned before the interstitial observer is installed, because onDisplayed calls
        // gamesRepository.
        gamesRepository = gamesApiRepository

        // Notify app created
        GlobalScope.launch {
            gamesRepository.onAppCreated()
        }

        // Observe app state changes from onStart and onStop methods
        val globalObserver = object: DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                GlobalScope.launch(block = MyApplicationInitGamesApiGlobalObserverOnStartClosure1x1(this@MyApplication))
            }

            override fun onStop(owner: LifecycleOwner) {
                GlobalScope.launch(block = MyApplicationInitGamesApiGlobalObserverOnStopClosure1x1(this@MyApplication))
            }
        }
        // The process lifecycle delivers onStart when the first activity of the app starts and
        // onStop when the last one stops, and each event launches its own coroutine.
        ProcessLifecycleOwner.get().lifecycle.addObserver(globalObserver)
    }

    private fun initAdSDKs() {
        // Premium status is read once on the calling thread and handed to the IO coroutine.
        val isNotPremium = !appUnlockRepository.isAppPurchased()
        GlobalScope.launch(Dispatchers.IO, block = MyApplicationInitAdSDKsClosure(isNotPremium, this@MyApplication))
    }

    /**
     * Consent region and CMP string are read once and passed only to the seventh launch.
     * coroutineScope with joinAll returns only after all eleven child launches finish, and a
     * failure in one cancels the others and is rethrown.
     */
    internal suspend fun initAdAdapters() {
        coroutineScope {
            val isConsentRegion: Boolean = adsConsent.isUserInsideConsentRegion()
            val cmpConsentString = adsConsent.getCmpConsentString()

            joinAll(
                launch(block = MyApplicationInitAdAdaptersClosure2x1(this@MyApplication)),
                launch(block = MyApplicationInitAdAdaptersClosure2x2(this@MyApplication)),
                launch(block = MyApplicationInitAdAdaptersClosure2x3(this@MyApplication)),
                launch(block = MyApplicationInitAdAdaptersClosure2x4(this@MyApplication)),
                launch(block = MyApplicationInitAdAdaptersClosure2x5(this@MyApplication)),
                launch(block = MyApplicationInitAdAdaptersClosure2x6(this@MyApplication)),
                launch(block = MyApplicationInitAdAdaptersClosure2x7(this@MyApplication, isConsentRegion, cmpConsentString)),
                launch(block = MyApplicationInitAdAdaptersClosure2x8(this@MyApplication)),
                launch(block = MyApplicationInitAdAdaptersClosure2x9(this@MyApplication)),
                launch(block = MyApplicationInitAdAdaptersClosure2x10(this@MyApplication)),
                launch(block = MyApplicationInitAdAdaptersClosure2x11(this@MyApplication))
            )
        }
    }

    internal fun initTappx() {
        runWithCrashlytics {
            TappxInitializer.init(this)
        }
        // The legacy-consent callback wraps its update in runCatching and records any exception in
        // Crashlytics, so a failing SDK does not throw back into the consent caller. The same
        // pattern repeats in the other initializers below.
        adsConsent.addCmpListener(object : AdsCmpListener {
            override fun onCmpConsentChanged(cmpConsentDisplayed: Boolean, result: CmpConsentResult) {
                runWithCrashlytics(MyApplicationInitTappxOnCmpConsentChangedClosure2x1(this@MyApplication, result))
            }

            override fun onLegacyConsentChanged(consent: Boolean) {
                runCatching {
                    TappxInitializer.updateLegacyConsent(this@MyApplication, consent)
                }.exceptionOrNull()?.let { FirebaseCrashlytics.getInstance().recordException(it) }
            }
        })
    }

    internal fun initIronSource() {
        runWithCrashlytics {
            IronSourceInitializer.init(getString(R.string.ironsource_app_key))
        }
        adsConsent.addCmpListener(MyApplicationInitIronSourceClosure2())
        // Besides the consent listener, IronSource also needs activity lifecycle callbacks
        // registered on the application.
        registerActivityLifecycleCallbacks(MyApplicationInitIronSourceClosure3())
    }

    internal fun initAmazonAps() {
        val application = this@MyApplication
        // Resource strings are read before the wrapped block, so a missing resource throws outside
        // it.
        val amazonAppId = getString(R.string.amazon_app_id)
        val amazonBanner320x50PremiumSlot = getString(R.string.amazon_banner_premium_320x50)
        val amazonBanner320x50Slot = getString(R.string.amazon_banner_320x50)
        val amazonInterstitialSlot = getString(R.string.amazon_interstitial)
        runWithCrashlytics {
            AmazonAdsInitializer.init(
                application,
                adsConsent,
                amazonAppId,
                amazonBanner320x50PremiumSlot,
                amazonBanner320x50Slot,
                amazonInterstitialSlot
            )
        }
        adsConsent.addCmpListener(object : AdsCmpListener {
            override fun onCmpConsentChanged(cmpConsentDisplayed: Boolean, result: CmpConsentResult) {
                runWithCrashlytics(MyApplicationInitAmazonApsOnCmpConsentChangedClosure2x1)
            }

            override fun onLegacyConsentChanged(consent: Boolean) {
                runCatching {
                    // The consent region is read again at callback time instead of being captured
                    // at init.
                    AmazonAdsInitializer.updateLegacyConsent(adsConsent.isUserInsideConsentRegion(), consent)
                }.exceptionOrNull()?.let { FirebaseCrashlytics.getInstance().recordException(it) }
            }
        })
    }

    /**
     * Unlike the other networks, no init call happens here; only the consent listener is
     * registered.
     */
    internal fun initUnityAds() {
        adsConsent.addCmpListener(object : AdsCmpListener {
            override fun onCmpConsentChanged(cmpConsentDisplayed: Boolean, result: CmpConsentResult) {
                runWithCrashlytics(MyApplicationInitUnityAdsOnCmpConsentChangedClosure1x1(this@MyApplication, result))
            }

            override fun onLegacyConsentChanged(consent: Boolean) {
                runCatching {
                    UnityAdsInitializer.changeLegacyConsent(this@MyApplication, consent)
                }.exceptionOrNull()?.let { FirebaseCrashlytics.getInstance().recordException(it) }
            }
        })
    }

    internal fun initAppLovin() {
        runWithCrashlytics {
            AppLovinInitializer.init(this)
        }
        adsConsent.addCmpListener(object : AdsCmpListener {
            override fun onCmpConsentChanged(cmpConsentDisplayed: Boolean, result: CmpConsentResult) {
                runWithCrashlytics(MyApplicationInitAppLovinOnCmpConsentChangedClosure2x1(this@MyApplication, result))
            }

            override fun onLegacyConsentChanged(consent: Boolean) {
                runCatching {
                    AppLovinInitializer.updateLegacyConsent(this@MyApplication, consent)
                }.exceptionOrNull()?.let { FirebaseCrashlytics.getInstance().recordException(it) }
            }
        })
    }

    /**
     * The GDPR flag and consent string come from the values initAdAdapters read before launching.
     */
    internal fun initInMobi(userSubjectToGdpr: Boolean, consentString: String) {
        runWithCrashlytics(MyApplicationInitInMobiClosure(userSubjectToGdpr, consentString))
        adsConsent.addCmpListener(object : AdsCmpListener {
            override fun onCmpConsentChanged(cmpConsentDisplayed: Boolean, result: CmpConsentResult) {
                runWithCrashlytics(MyApplicationInitInMobiOnCmpConsentChangedClosure2x1(result))
            }
            override fun onLegacyConsentChanged(consent: Boolean) {
                runCatching {
                    InMobiInitializer.updateLegacyConsent(adsConsent.isUserInsideConsentRegion(), consent)
                }.exceptionOrNull()?.let { FirebaseCrashlytics.getInstance().recordException(it) }
            }
        })
    }

    internal fun initDtExchange() {
        runWithCrashlytics(MyApplicationInitDtExchangeClosure)
        adsConsent.addCmpListener(MyApplicationInitDtExchangeClosure2())
    }

    internal fun initCriteo() {
        runWithCrashlytics {
            CriteoInitializer.init(this, "YOUR_CRITEO_PUBLISHER_ID")
        }
        adsConsent.addCmpListener(MyApplicationInitCriteoClosure2())
    }

    internal fun initPubmatic() {
        runWithCrashlytics(MyApplicationInitPubmaticClosure)
        adsConsent.addCmpListener(MyApplicationInitPubmaticClosure2())
    }

    /**
     * This listener maps the CMP result to a single boolean before passing it on.
     */
    internal fun initMintegral() {
        runWithCrashlytics(MyApplicationInitMintegralClosure)
        val application = this
        adsConsent.addCmpListener(object : AdsCmpListener {
            override fun onCmpConsentChanged(cmpConsentDisplayed: Boolean, result: CmpConsentResult) {
                // PERSONALIZED and FULL_CONSENT count as consent and every other mode does not, so
                // LIMITED_ADS gives false. Because this when has no else, adding an AdsMode
                // constant fails to compile until the mapping is updated.
                val isConsent = when(result.adsMode) {
                    AdsMode.PERSONALIZED,
                    AdsMode.FULL_CONSENT -> true
                    AdsMode.NON_PERSONALIZED,
                    AdsMode.LIMITED_ADS,
                    AdsMode.UNKNOWN -> false
                }
                runWithCrashlytics(MyApplicationInitMintegralOnCmpConsentChangedClosure2x1(application, isConsent))
            }
            override fun onLegacyConsentChanged(consent: Boolean) {
                runWithCrashlytics(MyApplicationInitMintegralOnLegacyConsentChangedClosure2x1(application, consent))
            }
        })
    }

    internal fun initVungle() {
        runWithCrashlytics(MyApplicationInitVungleClosure)
        adsConsent.addCmpListener(MyApplicationInitVungleClosure2())
    }

    /**
     * Synchronized so concurrent clicks cannot both stop the trace.
     */
    @Synchronized
    fun sendPlayClickedTrace() {
        // The early return leaves the trace in place, so a later click made when interstitials can
        // load can still stop it.
        if (!AdManager.canLoadInterstitials()) {
            return
        }

        // Cleared before stopping, so the trace is stopped at most once; every later call returns
        // at this line.
        val traceInternal = createdToPlayTrace ?: return
        createdToPlayTrace = null
        traceInternal.stop()
    }

    private fun observeAdManagerEvents() {
        // Created here and kept in a field; sendPlayClickedTrace stops it and then drops it.
        createdToPlayTrace = Trace.create("APP_CREATED_TO_PLAY_CLICKED_V2")
        // These two values are shared only with the registered lifecycle callback, which keeps its
        // state across activities.
        val isFirstMainActivityVisit = AtomicBoolean(true)
        val activityCount = AtomicInteger(0)

        registerActivityLifecycleCallbacks(MyApplicationObserveAdManagerEventsClosure(isFirstMainActivityVisit, this, activityCount))

        val appInterstitialEvents: InterstitialEvents = object : InterstitialEvents {
            override fun onLoadStart() {
                // Do nothing
            }

            override fun onDisplayed() {
                analyticsManager.adsSawInterstitial()
                gamesRepository.registerInterstitial()
            }

            override fun onShowFailed() {
                analyticsManager.adsShowInterstitialFailed()
            }
        }
        // AdManager holds a single interstitialEvents, so this assignment replaces any earlier
        // one.
        AdManager.interstitialEvents = appInterstitialEvents

        AdManager.onPaidEventListener = this
    }

    private fun setupAppOpenFromBackground() {
        // A fresh counter and flag are created for this one callback registration.
        val activitiesRunningCount = AtomicInteger(0)
        val firstActivityHasNotResumed = AtomicBoolean(false)

        registerActivityLifecycleCallbacks(MyApplicationSetupAppOpenFromBackgroundClosure(activitiesRunningCount, firstActivityHasNotResumed, this))
    }

    internal fun processAppOpenFromBackground(activity: Activity) {
        val sessionsCount = appUsageTrackerModule.getSessionsCount()
        val appOpenParams = AdManager.appOpenParameters
        // The ad shows only when parameters exist, show-on-resume is enabled and the session count
        // has reached the threshold. With a threshold of 3, session 2 shows nothing and session 3
        // shows the ad.
        if (appOpenParams != null && appOpenParams.isEnabledShowOnResume && sessionsCount >= appOpenParams.showOnResumeAfterSession) {
            AdManager.showAppOpen(activity, true)
        }
    }

    private fun reportLocationPermission() {
        val coarseGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        val fineGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        // Fine permission takes precedence, so granting both reports "FINE"; granting neither
        // reports "REJECTED".
        val locationPermissionValue = when {
            fineGranted -> "FINE"
            coarseGranted -> "COARSE"
            else -> "REJECTED"
        }
        analyticsManager.setCurrentLocationPermission(locationPermissionValue)
    }

    abstract val appUnlockSkus: List<String>

    abstract val applicationId: String

    private fun initBilling() {
        val metadataBundle = getMetadataBundle()
        // Falls back to an empty key when the meta-data or the entry is missing.
        val billingPublicKey = metadataBundle?.getString(getString(R.string.manifest_key_app_def_billing_public_key)) ?: ""
        billingModule = BillingModule.getComponent(this, appUnlockSkus, billingPublicKey)
        billingModule.connect(object : BillingModule.InitListener {
            override fun onInit(wasPurchased: Boolean) {
                // A purchase confirmed on connect unlocks the app and tears down AdManager;
                // otherwise the repository records the failed verification.
                if (wasPurchased) {
                    Timber.d("connect() wasPurchased=true")
                    appUnlockRepository.purchasedInApp()
                    AdManager.onDestroy()
                } else {
                    Timber.d("connect() wasPurchased=false")
                    appUnlockRepository.purchaseVerificationFailed()
                }
            }
        })

        // Calls the subclass hook first, then unlocks the app and shuts down ads.
        val listener = object : BillingModule.PurchaseListener {
            override fun onAppPurchased(skuPrice: AppSkuPrice?, itemsChanged: Boolean) {
                onCountryRadiosPurchased(skuPrice, itemsChanged)
                appUnlockRepository.purchasedInApp()
                AdManager.onDestroy()
            }
        }
        billingModule.addPurchaseListener(listener)
    }

    abstract fun registerAppForegroundEvents()

    abstract fun onCountryRadiosPurchased(skuPrice: AppSkuPrice?, itemsChanged: Boolean)
}

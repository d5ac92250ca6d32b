/*
 * Holds the SDK's process-wide ad quality state and routes initialization, ad state queries and ad
 * removal through it. startInitialization starts one initialization at a time; initialize stores
 * the listener and hands initCallback to AppContext, which later reports an InitStatus.
 * initCallback then sets initialized, resets caches and registries, and notifies the stored
 * listener once before clearing it. State queries go to the adapter manager's direct references
 * when mediation is integrated and to adRegistry otherwise, while each remove call always updates
 * both. The initialized and initializing flags together decide isIdle and isDisabled.
 */
package p.haeg.ads

import android.content.Context
import android.view.ViewGroup
import com.mibefen.sdk.adapter.AdQualityAdapterManager
import com.mibefen.sdk.configuration.AHSdkConfiguration
import com.mibefen.sdk.engine.AdStateResult
import com.mibefen.sdk.engine.MibeFen
import com.mibefen.sdk.engine.InitializationFailureReason
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.listeners.OnMibeFenInitializationCompleteListener
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers

internal object AdQualityManager {

    /**
     * Gets exactly one onSuccess or onFailure and is then set to null, so later status reports
     * never call it again.
     */
    private var initListener: OnMibeFenInitializationCompleteListener? = null
    var configuration: AHSdkConfiguration? = null
    /**
     * Set true on SUCCESS and SUCCESS_PERIODIC, false on FAILURE_AND_STOP; other statuses leave it
     * unchanged.
     */
    val initialized = AtomicBoolean(false)
    /**
     * Guards startInitialization through compareAndSet and is cleared by every non-null status, so
     * a new attempt becomes possible once a status arrives.
     */
    private val initializing = AtomicBoolean(false)
    val adRegistry = AdInstanceRegistry<AdInstance>()
    private val adQualityAdapterManager = AdQualityAdapterManager()
    /**
     * When true, startInitialization does nothing, and it is required before logAutoPlayState
     * sends its report.
     */
    val sdkReady = AtomicBoolean(false)

    var eventBus: EventBus = EventBus(AppSession.lazyScope)
        internal set
    /**
     * A null status is ignored completely and leaves initializing set, which blocks
     * startInitialization until a real status arrives.
     */
    private val initCallback = ConfigUpdateListener { status ->
        if (status != null) {
            when (status) {
                // The listener is notified last, inside runSafely, so an exception it throws
                // cannot skip the resets, crash report flush, lifecycle release or background sync
                // that come before it.
                InitStatus.SUCCESS -> {
                    initialized.set(true)
                    AdMuteHelper.applyMute()
                    AdConfigManager.getInstance().reset()
                    clearCaches()
                    releaseReferences()
                    logAutoPlayState()
                    crashCallback.onComplete()
                    AdLifecycleManager.getInstance().releaseAll()
                    BackgroundSync.start(Dispatchers.IO)
                    ClassUtils.runSafely { onMediationReady() }
                }
                // A periodic success only drops held ad references; it sends no callback and
                // leaves caches untouched.
                InitStatus.SUCCESS_PERIODIC -> {
                    initialized.set(true)
                    releaseReferences()
                }
                // Removes ad views and registry entries, then reports INTERNAL_ERROR to the
                // listener.
                InitStatus.FAILURE_AND_STOP -> {
                    initialized.set(false)
                    clearAdViews()
                    ClassUtils.runSafely { onInitFailure() }
                }
                else -> {}
            }
            initializing.set(false)
        }
    }
    private fun onInitFailure() {
        initListener?.onFailure(InitializationFailureReason.INTERNAL_ERROR)
        setInitListener(null)
    }

    private fun onMediationReady() {
        initListener?.onSuccess()
        setInitListener(null)
    }

    private fun setInitListener(l: OnMibeFenInitializationCompleteListener?) {
        initListener = l
    }

    /**
     * Routes uncaught exceptions to CrashHandler with crashCallback; startSdk runs this on the
     * main thread.
     */
    private fun installCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler(crashCallback))
    }

    private fun releaseReferences() {
        adQualityAdapterManager.directMediationAdReferences.clear()
        adRegistry.clearAll()
    }

    private fun isMediationIntegrated(): Boolean = adQualityAdapterManager.isMediationIntegrated()
    fun isBlockAllAds(): Boolean = this.configuration?.debugConfig?.isBlockAll ?: false

    /**
     * onError wraps the throwable in an Exception for CrashReporter; onComplete, called on
     * SUCCESS, flushes stored crash reports.
     */
    private val crashCallback = object : CrashHandler.Callback {
        override fun onError(e: Throwable) {
            CrashReporter.INSTANCE.reportIfCrash(Exception(e))
        }

        override fun onComplete() {
            CrashReporter.INSTANCE.reportCrashes(null)
        }
    }


    private fun clearCaches() {
        ObjectSearch.reset()
        ReflectiveJsonFinder.initialize()
        CreativeFetcher.CACHE.cache.clear()
    }

    /**
     * Passes the listener already stored, so one given earlier to initialize is kept rather than
     * replaced.
     */
    fun startInitialization() {
        if (!sdkReady.get()) {
            if (initializing.compareAndSet(false, true)) {
                this.initialize(initListener)
                AnrMonitor.startMonitoring(MibeFen.getContext(), Dispatchers.IO)
            }
        }
    }

    private fun clearAdViews() {
        adQualityAdapterManager.removeAllViews()
        adRegistry.releaseAll()
    }

    /**
     * The time limit prints as "None" when it is missing or not positive, so 0 gives "None" and 30
     * gives "30".
     */
    fun logAutoPlayState() {
        if (ClassUtils.isPackageValid(
                MibeFen.getContext(),
                DeviceInfo.packageName
            ) && sdkReady.get()
        ) {
            val apsEnabled: Boolean = AdConfigManager.getInstance().isApsEnabled()
            CrashUploader.send(
                VerificationErrorType.PIMP,
                "pimp",
                "Auto play sound: featureFlag " + apsEnabled +
                    ", publisher muted flag " + configuration?.isMuteAd +
                    "\nInterstitial Ad Time Limit: featureFlag " +
                    AdConfigManager.getInstance().isFcsEnabled() +
                    ", publisher Timeout " +
                    (if ((configuration?.interstitialAdTimeLimit ?: 0) > 0) configuration?.interstitialAdTimeLimit else "None") +
                    "\nNetwork Sdk Versions: " +
                    AdapterVersionManager.getVersionMap().entries.joinToString(", ") {
                        "${it.key} = ${it.value}"
                    }
            )
        }
    }

    /**
     * True only when initialization has neither succeeded nor is running; isDisabled returns the
     * same value.
     */
    fun isIdle(): Boolean {
        return !initialized.get() && !initializing.get()
    }

    fun isDisabled(): Boolean = isIdle()

    /** Interstitials of the enabled networks close after the app's time limit (0: never). */
    fun getForceCloseConfig(): ForceCloseConfig? = configuration?.let {
        // Stays null until configuration is assigned, and only the INTERSTITIAL format receives
        // the time limit here.
        ForceCloseConfig(it.interstitialAdTimeLimit.toLong(), arrayOf(AdFormat.INTERSTITIAL), it.getEnabledSdks())
    }

    /**
     * Hides the adapter manager unless mediation is integrated.
     */
    fun getIntegratedAdapterManager(): AdQualityAdapterManager? {
        return if (isMediationIntegrated()) adQualityAdapterManager else null
    }

    /**
     * Replaces any stored listener; unlike startInitialization it neither checks nor sets
     * initializing.
     */
    fun initialize(listener: OnMibeFenInitializationCompleteListener?) {
        initListener = listener
        AppContext.initialize(Dispatchers.IO, Dispatchers.Main, initCallback)
    }

    /**
     * setTestMode(false) does nothing, so this call only starts ANR monitoring and posts crash
     * handler installation.
     */
    fun startSdk(context: Context) {
        setTestMode(false)
        AnrMonitor.startMonitoring(context, Dispatchers.IO)
        AsyncExecutor.getInstance()
            .executeOnMain(SafeCallableTask { installCrashHandler() })
    }

    fun removeBannerViews(banners: List<ViewGroup>) {
        adQualityAdapterManager.removeBannerViews(banners)
        adRegistry.refreshBanners(banners)
    }

    /**
     * A null input gives UNKNOWN; without mediation, a String is looked up as a unit id and any
     * other object as an ad instance.
     */
    fun getAdState(adInstance: Any?): AdStateResult {
        if (adInstance == null) return AdStateResult.UNKNOWN

        return if (isMediationIntegrated()) {
            adQualityAdapterManager.directMediationAdReferences.getInterstitialState(adInstance)
        } else {
            when (adInstance) {
                is String -> adRegistry.getInterstitialStateByUnitId(adInstance)
                else -> adRegistry.getInterstitialState(adInstance)
            }
        }
    }

    /**
     * Uses the same lookup order as getAdState, but returns the rewarded state.
     */
    fun getAdStateByReference(adInstance: Any?): AdStateResult {
        if (adInstance == null) return AdStateResult.UNKNOWN

        return if (isMediationIntegrated()) {
            adQualityAdapterManager.directMediationAdReferences.getRewardedState(adInstance)
        } else {
            when (adInstance) {
                is String -> adRegistry.getRewardedStateByUnitId(adInstance)
                else -> adRegistry.getRewardedState(adInstance)
            }
        }
    }

    /**
     * Null is ignored; otherwise the ad is dropped from the adapter manager first and then
     * destroyed in the registry.
     */
    fun removeInterstitial(any: Any?) {
        any?.let {
            adQualityAdapterManager.removeAd(
                AdFormat.INTERSTITIAL,
                it
            )
            adRegistry.destroyAd(AdFormat.INTERSTITIAL, it)
        }
    }

    fun removeRewarded(any: Any?) {
        any?.let {
            adQualityAdapterManager.removeAd(AdFormat.REWARDED, it)
            adRegistry.destroyAd(AdFormat.REWARDED, it)
        }
    }

    fun removeRewardedInterstitial(any: Any?) {
        any?.let {
            adQualityAdapterManager.removeAd(
                AdFormat.REWARDED_INTERSTITIAL,
                it
            )
            adRegistry.destroyAd(AdFormat.REWARDED_INTERSTITIAL, it)
        }
    }

    /**
     * Banners are also released from LifecycleObserverRegistry before the same two removals.
     */
    fun removeBanner(any: Any?) {
        any?.let {
            LifecycleObserverRegistry.getInstance().release(it)
            adQualityAdapterManager.removeAd(AdFormat.BANNER, it)
            adRegistry.destroyAd(AdFormat.BANNER, it)
        }
    }

    fun setTestMode(testMode: Boolean) {
        // Intentionally a no-op
    }
}

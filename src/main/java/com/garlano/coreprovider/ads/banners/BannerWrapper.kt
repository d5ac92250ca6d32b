package com.garlano.coreprovider.ads.banners

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.garlano.coreprovider.ads.banners.factory.BannerFactory
import com.garlano.coreprovider.ads.listeners.AdsPaidEventListener
import com.garlano.coreprovider.consent.AdsConsent
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * This class handles the banners waterfall, loading the networks in order and showing the first one that loads in the container
 */
class BannerWrapper(
    /** Name of the waterfall */
    private val waterfallName: String,
    /** BannerFactory to obtain an instance of the banner network requested */
    private val factory: BannerFactory,
    private val dynamicParameters: BannerDynamicParameters,
    private val consentModule: AdsConsent,
    private val paidEventListener: AdsPaidEventListener
) : BannerListener {

    /** Reference of the activity to load the native banner view */
    private var activity: Activity? = null
    /** Reference to the container to insert the native banner view */
    private var bannerContainer: ViewGroup? = null
    /** Reference to the specific banner being loaded for this waterfall */
    private var banner: BannerBase? = null
    /** Timestamp of the last banner load request */
    private var loadingTimestamp: Long = 0
    /** Counter for how many times we have tried loading a banner (used to limit number of network requests) */
    private var loadAttempts = 0
    /** Current index of the banners network list */
    private var networksIndex = 0

    /** Current networks order loading */
    private val networksLoadingOrder: MutableList<String> = mutableListOf()

    /** Is waterfall active and running (between onStart and onStop) */
    private var isRunning = false

    /** Handler for the banner loading timer */
    private val loadBannerHandler = Handler(Looper.getMainLooper())

    /** Handler to reset the waterfall */
    private val resetWaterfallHandler = Handler(Looper.myLooper()!!)

    /**
     * - Initialize variables
     */
    @Synchronized
    fun onCreate() {
        isRunning = false
    }

    /**
     * - Assign activity
     * - Assign container
     * - Reset counter
     */
    @Synchronized
    fun onStart(activity: Activity, bannerContainer: ViewGroup) {
        this.activity = activity
        this.bannerContainer = bannerContainer
        isRunning = true
        networksIndex = 0
        load()
    }

    /**
     * - Remove fetch banners timer
     */
    @Synchronized
    fun onStop() {
        isRunning = false
        cancelTimers()
        networksIndex = 0
        destroyBanner()
    }

    /**
     * - Remove current banner
     */
    @Synchronized
    fun onDestroy() {
        isRunning = false
        cancelTimers()
        destroyBanner()
        networksIndex = 0
        loadAttempts = 0
        bannerContainer?.removeAllViews()
        bannerContainer?.visibility = View.GONE
        bannerContainer = null
    }

    /**
     * Restarts the waterfall with the current networks order.
     * Ignored if the max load attempts were reached less than 5 minutes ago
     */
    private fun load() {
        cancelTimers()

        if (activity == null || bannerContainer == null || !isRunning)
            return

        if (loadAttempts >= MAX_LOAD_ATTEMPTS) {
            val elapsedMillis = System.currentTimeMillis() - loadingTimestamp
            val elapsedMinutes = TimeUnit.MILLISECONDS.toMinutes(elapsedMillis)
            if (elapsedMinutes < 5L) {
                Timber.d("Ignoring banner request (exceeded max attempts = $MAX_LOAD_ATTEMPTS)")
                return
            } else {
                loadAttempts = 0
            }
        }

        destroyBanner()

        networksLoadingOrder.clear()
        networksLoadingOrder.addAll(factory.currentNetworksOrder)

        // Initialise banners
        loadNextBanner()
        scheduleWaterfallReset()
    }

    private fun scheduleWaterfallReset() {
        // Reset timer
        resetWaterfallHandler.removeCallbacksAndMessages(null)

        // Timer to restart the waterfall
        resetWaterfallHandler.postDelayed(
            object : Runnable {
                override fun run() {
                    Timber.w("BannerWrapper reset!")
                    networksIndex = 0
                    load()
                    resetWaterfallHandler.postDelayed(
                        this,
                        dynamicParameters.restartTimeMillis
                    )
                }
            },
            dynamicParameters.restartTimeMillis
        )
    }

    private fun cancelTimers() {
        loadBannerHandler.removeCallbacksAndMessages(null)
        resetWaterfallHandler.removeCallbacksAndMessages(null)
    }

    private fun destroyBanner() {
        banner?.destroy()
        banner = null
    }

    private fun show() {
        if (activity == null || networksLoadingOrder.isEmpty() || bannerContainer == null || !isRunning) {
            cancelTimers()
            networksIndex = 0
            return
        }

        val localBanner = banner ?: return
        val bannerView = localBanner.getBanner()

        if (bannerView != null) {
            Timber.d("showing ${localBanner.nickname} banner")

            (bannerView.parent as? ViewGroup)?.removeView(bannerView)

            Handler(Looper.getMainLooper()).post {
                bannerContainer?.apply {
                    removeAllViews()
                    addView(
                        bannerView,
                        ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    )
                    visibility = View.VISIBLE
                }
            }
        } else {
            onLoadError()
        }
    }

    @Synchronized
    private fun loadNextBanner() {
        val activity = activity
        val bannerContainer = bannerContainer

        if (activity == null || networksLoadingOrder.isEmpty() || bannerContainer == null || !isRunning) {
            cancelTimers()
            networksIndex = 0
            return
        }

        destroyBanner()

        try {
            val node = networksLoadingOrder[networksIndex]
            banner = factory.createBanner(node, this)
        } catch (e: IllegalArgumentException) {
            onLoadError()
            return
        }

        val localBanner = banner

        try {
            loadingTimestamp = System.currentTimeMillis()

            localBanner?.load(
                activity,
                consentModule.legacyPersonalizedAdsDisabled(),
                this,
                paidEventListener
            )
        } catch (ex: Exception) {
            try {
                Timber.e(ex, "Banner load exception")
                onLoadError()
            } catch (e: IllegalArgumentException) {
                onLoadError()
            }
        }
    }

    /**
     * The current network failed: tries the next one, or after a full round
     * hides the container and restarts the waterfall with a delay
     */
    override fun onLoadError() {
        val errorNick = if (networksIndex in networksLoadingOrder.indices)
            networksLoadingOrder[networksIndex]
        else
            "INVALID"
        Timber.e("Error when showing $errorNick banner.")
        networksIndex = (networksIndex + 1).mod(networksLoadingOrder.size)
        if (networksIndex != 0) {
            load()
        } else {
            loadAttempts++
            cancelTimers()
            bannerContainer?.visibility = View.GONE
            restartWaterfallWithDelay()
        }
    }

    /**
     * A new banner ad has been loaded, add it to the container
     */
    override fun onLoadSuccess() {
        loadAttempts = 0
        show()
        banner?.getBanner()?.run {
            networksIndex = 0
        }
    }

    /**
     * Unless the max load attempts were reached, schedules a delayed [load] on the main Handler
     */
    private fun restartWaterfallWithDelay() {
        if (loadAttempts >= MAX_LOAD_ATTEMPTS)
            return

        loadBannerHandler.removeCallbacksAndMessages(null)

        loadBannerHandler.postDelayed({
            networksIndex = 0
            load()
        }, DEFAULT_REFRESH_TIME_SECONDS * 1000L)
    }

    companion object {
        private const val DEFAULT_REFRESH_TIME_SECONDS = 20
        private const val MAX_LOAD_ATTEMPTS = 3
        const val DEFAULT_RESTART_TIME_SECONDS = 2 * 60
    }
}

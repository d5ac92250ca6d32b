/*
 * Loads interstitial ads through a waterfall of ad networks and decides when one may be shown.
 * onStart stores the activity and preloads once the time-to-first-interstitial has passed. load()
 * then tries the network at networksIndex. onLoadError moves on to the next network, or marks
 * LoadError and schedules a delayed restart once every network has failed. showInterstitial counts
 * a click in persisted preferences and applies the click, cooldown and combination rules. It then
 * shows a Loaded ad, or records an origin so onLoadSuccess shows the ad when it arrives.
 * loadingState, interstitial, networksIndex and nextInterstitialOrigin are shared across these
 * paths, and both handlers post to the looper of the constructing thread.
 */
package com.garlano.coreprovider.ads.interstitials

import android.app.Activity
import android.os.Handler
import android.os.Looper

import com.garlano.coreprovider.ads.interstitials.factory.InterstitialFactory
import com.garlano.coreprovider.ads.listeners.AdsPaidEventListener
import com.garlano.coreprovider.ads.listeners.InterstitialEvents
import com.garlano.coreprovider.consent.AdsConsent
import com.garlano.coreprovider.preferences.AdPreferencesUseCase

import kotlin.math.max

import timber.log.Timber

/**
 * appOpenAffectsInterstitials decides whether onAppOpenDisplayed cancels the rule-free first
 * interstitial of the session and resets the persisted rules.
 */
class InterstitialWrapper(
    private val appOpenAffectsInterstitials: Boolean,
    factory: InterstitialFactory,
    parameters: InterstitialDynamicParameters,
    consent: AdsConsent,
    apuc: AdPreferencesUseCase,
    listener: AdsPaidEventListener,
    events: InterstitialEvents
) : InterstitialBaseWrapper(
    factory = factory,
    dynamicParameters = parameters,
    consentModule = consent,
    adPreferences = apuc,
    paidEventListener = listener,
    interstitialEvents = events
), InterstitialListener {

    /**
     * Looper.myLooper()!! throws if the wrapper is built on a thread without a Looper. Separate
     * handlers let the timeout loop and the delayed restart be cancelled independently.
     */
    private val timeoutHandler = Handler(Looper.myLooper()!!)
    private val restartHandler = Handler(Looper.myLooper()!!)
    /**
     * A copy of factory.currentNetworksOrder, refilled on every waterfall restart, so order
     * changes in the factory apply only from the next restart.
     */
    private val networksLoadingOrder = mutableListOf<String>()

    private var interstitial: InterstitialBase? = null
    private var activity: Activity? = null
    /**
     * Position in networksLoadingOrder of the network currently loading; resetState sets it back
     * to 0.
     */
    private var networksIndex: Int = 0
    private var isRunning: Boolean = false

    /**
     * Set when an interstitial is dismissed; cleared on start, on stop and on every show attempt.
     */
    private var checkTwoMinutesCap: Boolean = false

    /**
     * NotLoaded after destroyInterstitial, Loading while a network request is out, Loaded with its
     * success time, and LoadError once the whole waterfall has failed.
     */
    private var loadingState: LoadingState =
        LoadingState.NotLoaded

    /**
     * Anything other than None means a show was requested while loading; onLoadSuccess then shows
     * with this origin.
     */
    private var nextInterstitialOrigin = InterstitialOrigin.None

    /**
     * While true, showInterstitial skips the click and timer rules. A successful show or
     * onAppOpenDisplayed clears it, and onDestroy sets it again.
     */
    private var isSessionFirstInterstitial: Boolean = true

    init {
        // Each new wrapper starts the persisted zapping click count from 0.
        resetClickCount()
    }

    // region SHOW LOGIC
    @Synchronized
    override fun showInterstitial() {
        if (activity == null) return

        if (!isRunning) return

        val timeInMillis = System.currentTimeMillis()

        if (!reachedActivationForFirstInterstitial(timeInMillis)) {
            Timber.d("Can't show interstitial (first minutes condition)")
            return
        }

        val interstitial = interstitial
        // Without an ad instance the click is not counted. Only NotLoaded triggers a fresh
        // waterfall; other states wait for their own timeout or restart.
        if (interstitial == null) {
            if (loadingState == LoadingState.NotLoaded) {
                fetchInterstitial(forceRestart = true)
            }

            return
        }

        // The click is persisted even when the rules below end up blocking the show.
        val zappingClickCount = incrementAndGetClickCount()
        val timestampForLastInterstitialDismissed = adPreferences.getTimestampForLastInterstitialDismissed()

        checkTwoMinutesCap = false

        val possibleInterstitialOrigin: InterstitialOrigin

        // Example: 3 clicks needed and the count reaches 3 after this increment, so the origin is
        // Zapping; otherwise it is Timer.
        val areClicksMet = zappingClickCount >= dynamicParameters.getClicksNeededForZappingInterstitial()
        if (areClicksMet) {
            possibleInterstitialOrigin = InterstitialOrigin.Zapping
        } else {
            possibleInterstitialOrigin = InterstitialOrigin.Timer
        }

        val interstitialCdTimeMillis = dynamicParameters.getFixedTimeBetweenInterstitialsMillis()
        // -1 means no ad has been dismissed yet, so the timer rule fails. Example: cooldown
        // 120000, dismissed at 1000000, now 1130000 gives 130000 >= 120000, so the rule is met.
        val areTimersMet =
            (timestampForLastInterstitialDismissed != -1L &&
                (timeInMillis - timestampForLastInterstitialDismissed) >= interstitialCdTimeMillis)

        printInterstitialRules(timeInMillis)

        val shouldShow: Boolean
        when (dynamicParameters.getClicksAndTimeCombination()) {
            InterstitialsCombinationRule.AND -> {
                shouldShow = areClicksMet && areTimersMet
            }

            InterstitialsCombinationRule.OR -> {
                shouldShow = areClicksMet || areTimersMet
            }
        }

        // The first interstitial of a session ignores the rules entirely.
        if (!shouldShow && !isSessionFirstInterstitial) {
            return
        }

        when (val loadingState = loadingState) {
            is LoadingState.NotLoaded -> {
                nextInterstitialOrigin = InterstitialOrigin.None
                interstitialEvents.onShowFailed()
            }

            is LoadingState.Loading -> {
                // The show is deferred: onLoadSuccess reads this origin and shows the ad as soon
                // as loading finishes.
                nextInterstitialOrigin = possibleInterstitialOrigin
            }

            is LoadingState.Loaded -> {
                nextInterstitialOrigin = InterstitialOrigin.None
                show(interstitial, possibleInterstitialOrigin)
            }

            is LoadingState.LoadError -> {
                nextInterstitialOrigin = InterstitialOrigin.None
                interstitialEvents.onShowFailed()
            }
        }
    }
    // endregion

    // region LIFECYCLE
    /*
    Only "stops" the wrapper; the last dismissed timestamp and the click count are kept.
     */
    @Synchronized
    override fun onCreate() {
        // Only clears isRunning; the ad, the activity and the persisted rules stay as they are.
        isRunning = false
    }

    @Synchronized
    override fun canLoadInterstitials(): Boolean {
        val timeInMillis = System.currentTimeMillis()
        return reachedActivationForFirstInterstitial(timeInMillis)
    }

    @Synchronized
    override fun onStart(activity: Activity) {
        this.activity = activity
        isRunning = true
        checkTwoMinutesCap = false

        if (canLoadInterstitials()) {
            interstitialEvents.onLoadStart()

            // A non-forced fetch keeps an ad that is loading, or loaded less than an hour ago,
            // across stop/start cycles.
            fetchInterstitial(false)
            startTimeoutTimer()
        } else {
            Timber.d("Ignoring preload request. User hasn't reached condition \"time to first interstitial\"")
        }
    }

    @Synchronized
    override fun onStop() {
        // Unlike onDestroy, the loaded ad is kept. Removing the handler callbacks ends the
        // self-rescheduling timeout loop and any pending restart.
        resetState()
        timeoutHandler.removeCallbacksAndMessages(null)
        restartHandler.removeCallbacksAndMessages(null)
        this.isRunning = false
        checkTwoMinutesCap = false
    }

    @Synchronized
    override fun onDestroy() {
        destroyInterstitial()
        resetState()
        timeoutHandler.removeCallbacksAndMessages(null)
        restartHandler.removeCallbacksAndMessages(null)
        isRunning = false
        isSessionFirstInterstitial = true
        // With the activity cleared, later load callbacks and show attempts return early.
        activity = null
    }

    override fun onAppOpenDisplayed() {
        if (!appOpenAffectsInterstitials) {
            // App Open doesn't interfere with interstitials
            return
        }

        Timber.d("Cancelling session first interstitial")
        isSessionFirstInterstitial = false

        adPreferences.resetInterstitialRules(zappingClicks = 1)
    }
    // endregion

    // region FLOW LOGIC
    private fun reachedActivationForFirstInterstitial(timeInMillis: Long): Boolean {
        val firstLaunch = adPreferences.getFirstLaunchTimestamp()
        // -1 means no first-launch time is stored, so showing is allowed.
        if (firstLaunch == -1L) {
            return true
        }

        // A first-launch time in the future, such as after a clock change, also allows showing.
        if (firstLaunch > timeInMillis) {
            return true
        }

        val timeToFirstInterstitialMillis = dynamicParameters.getTimeToFirstInterstitialMillis()
        // Example: first launch at 0, time to first interstitial 300000, now 200000 gives false.
        val validFirstShow = timeInMillis - firstLaunch >= timeToFirstInterstitialMillis
        return validFirstShow
    }

    /**
     * Restarts the waterfall, unless (when not forced) a fresh interstitial is already loaded or loading.
     */
    private fun fetchInterstitial(forceRestart: Boolean) {
        val loadingState = loadingState
        val timeInMillis = System.currentTimeMillis()
        val interstitial = interstitial

        // -- Deal with current loading cycle --
        if (forceRestart || interstitial == null) {
            destroyInterstitial()
            resetState()

            // Reset waterfall copy
            networksLoadingOrder.clear()
            networksLoadingOrder.addAll(factory.currentNetworksOrder)

            // Cancel restart Handler
            restartHandler.removeCallbacksAndMessages(null)

            // Init waterfall
            load()
            return
        }

        // A queue is already populated
        when (loadingState) {
            is LoadingState.NotLoaded -> {
                // Start all over again
            }

            is LoadingState.Loading -> {
                // Current loading continues its course
                return
            }

            is LoadingState.Loaded -> {
                val isStale = isStale(timeInMillis, loadingState)
                if (!isStale) {
                    return
                }
            }

            is LoadingState.LoadError -> {
                // Start all over again
            }
        }

        destroyInterstitial()
        resetState()

        // Reset waterfall copy
        networksLoadingOrder.clear()
        networksLoadingOrder.addAll(factory.currentNetworksOrder)

        // Cancel restart Handler
        restartHandler.removeCallbacksAndMessages(null)

        // Init waterfall
        load()
    }

    // A loaded interstitial is considered stale after one hour
    private fun isStale(timeInMillis: Long, loaded: LoadingState.Loaded): Boolean {
        // 3600000 ms is one hour. An ad loaded at t becomes stale at exactly t + 3600000.
        return ((timeInMillis - loaded.successTimestamp) >= 3_600_000L)
    }

    /**
     * If there's still an ad request has not finished after [InterstitialDynamicParameters.testWaterfallTimeoutMillis], restart it.
     */
    private fun startTimeoutTimer() {
        val testWaterfallTimeoutMillis = dynamicParameters.testWaterfallTimeoutMillis()
        timeoutHandler.removeCallbacksAndMessages(null)
        timeoutHandler.postDelayed(
            {
                if (isRunning) {
                    // Each tick forces a full restart unless an ad is Loaded, then re-arms itself
                    // while running. onLoadError also re-arms it, so every network gets a full
                    // timeout window.
                    if (loadingState !is LoadingState.Loaded) {
                        fetchInterstitial(true)
                        Timber.e("Interstitial took to long to load (app TIMEOUT). Retrying...")
                    }

                    startTimeoutTimer()
                }
            },
            testWaterfallTimeoutMillis
        )
    }

    /**
     * Restarts the waterfall after [RESTART_DELAY_MS] using restartHandler, if still running.
     */
    private fun restartWaterfallWithDelay() {
        // Clearing first keeps at most one delayed restart pending.
        restartHandler.removeCallbacksAndMessages(null)
        restartHandler.postDelayed(
            {
                if (isRunning) {
                    fetchInterstitial(true)
                }
            },
            RESTART_DELAY_MS
        )
    }

    private fun incrementAndGetClickCount(): Int {
        // A read-increment-write on the persisted count; the caller's @Synchronized serializes it
        // within this wrapper.
        val count = adPreferences.getZappingClickCount() + 1
        adPreferences.setZappingClickCount(count)
        return count
    }

    private fun resetClickCount() {
        adPreferences.setZappingClickCount(0)
    }

    /**
     * @param origin Should indicate what was the origin of calling this method (zapping or timer).
     */
    private fun show(interstitial: InterstitialBase, origin: InterstitialOrigin) {
        if (!isRunning) return

        val activity = activity ?: return

        // If the ad refuses to show, a full restart replaces it with a new one.
        val showed = interstitial.show(activity)
        if (showed) {
            isSessionFirstInterstitial = false
            resetClickCount()

            Timber.d("Showing interstitial for origin $origin!")

            // Posted to the main looper, so onDisplayed runs on the main thread after this call
            // returns.
            Handler(Looper.getMainLooper()).post { interstitialEvents.onDisplayed() }
        } else {
            fetchInterstitial(forceRestart = true)
        }
    }

    private fun destroyInterstitial() {
        interstitial?.destroy()
        interstitial = null
        // Callers rely on this reset: after destroyInterstitial, load() and onLoadError see
        // NotLoaded, not a stale Loaded or Loading state.
        loadingState = LoadingState.NotLoaded
    }
    // endregion

    // region WATERFALL LOAD
    private fun resetState() {
        // Leaves loadingState and interstitial untouched; destroyInterstitial handles those.
        networksIndex = 0
        nextInterstitialOrigin = InterstitialOrigin.None
    }

    /**
     * If an activity is set and nothing is loaded yet, loads the network at [networksIndex] in [networksLoadingOrder]
     */
    private fun load() {
        val activity = activity ?: return

        if (networksLoadingOrder.isEmpty()) {
            return
        }

        if (loadingState is LoadingState.Loaded) {
            return
        }

        // Destroys the previous network's instance before the next one is created.
        destroyInterstitial()

        // Set before the instance is created so that an error reported during load, or from the
        // catch block, passes the Loading check in onLoadError.
        loadingState = LoadingState.Loading
        val network = networksLoadingOrder[networksIndex]

        try {
            Timber.d("Loading interstitial for \"$network\"")
            interstitial = factory.createInterstitial(network)
            interstitial?.load(
                activity = activity,
                npa = consentModule.legacyPersonalizedAdsDisabled(),
                listener = this,
                paidEventListener = paidEventListener,
                traceSuffix = ""
            )
        } catch (e: Exception) {
            // An exception counts as that network failing, so the waterfall moves on to the next
            // one.
            Timber.e(e, "Error when loading interstitial for \"$network\"")
            onLoadError()
        }
    }

    override fun onLoadError() {
        if (activity == null) return
        if (networksLoadingOrder.isEmpty()) return
        // Ignores error callbacks that arrive after the ad was destroyed or already loaded.
        if (loadingState != LoadingState.Loading) return

        // Example with 3 networks: index 0 fails and moves to 1. Index 2 fails and wraps to 0,
        // meaning every network failed this round.
        networksIndex = ((networksIndex + 1) % networksLoadingOrder.size)
        if (networksIndex != 0) {
            startTimeoutTimer()
            load()
        } else {
            // Failure is reported only if a show was waiting on this load.
            if (nextInterstitialOrigin != InterstitialOrigin.None) {
                interstitialEvents.onShowFailed()
            }

            loadingState = LoadingState.LoadError
            // The waterfall starts again after RESTART_DELAY_MS, from network 0.
            restartWaterfallWithDelay()
        }
    }

    override fun onLoadSuccess() {
        if (activity == null) return
        if (networksLoadingOrder.isEmpty()) return

        // A success callback with no current instance, for example after destroyInterstitial, is
        // ignored.
        val interstitial = interstitial ?: return

        val timeInMillis = System.currentTimeMillis()
        // The success time is what isStale compares against later.
        loadingState = LoadingState.Loaded(timeInMillis)

        val network = networksLoadingOrder[networksIndex]
        Timber.d("Interstitial for \"$network\" loaded")

        val nextInterstitialOrigin = nextInterstitialOrigin
        if (nextInterstitialOrigin != InterstitialOrigin.None) {
            // A show that was pending while the wrapper stopped is reported as failed instead of
            // shown.
            if (!isRunning) {
                interstitialEvents.onShowFailed()
                return
            }

            show(interstitial, nextInterstitialOrigin)

            this.nextInterstitialOrigin = InterstitialOrigin.None
        }
    }
    // endregion

    // region INTERSTITIAL LISTENER
    override fun onDismiss() {
        val timeInMillis = System.currentTimeMillis()
        // The dismissal time drives the cooldown check in showInterstitial.
        adPreferences.setTimestampForLastInterstitialDismissed(timeInMillis)
        checkTwoMinutesCap = true
        // Forces a new waterfall so the next ad preloads right after the dismissal.
        fetchInterstitial(true)
    }
    // endregion

    sealed interface LoadingState {
        object NotLoaded : LoadingState
        object Loading : LoadingState
        /**
         * successTimestamp is the wall-clock time passed in by onLoadSuccess.
         */
        data class Loaded(val successTimestamp: Long) : LoadingState
        object LoadError : LoadingState
    }

    // region OTHER
    private fun getClicksAndTimeOperator(): String {
        return when (dynamicParameters.getClicksAndTimeCombination()) {
            InterstitialsCombinationRule.AND -> "AND"
            InterstitialsCombinationRule.OR -> "OR"
        }
    }

    private fun printInterstitialRules(timeInMillis: Long) {
        val clicksRequired = dynamicParameters.getClicksNeededForZappingInterstitial()
        val cooldownMillis = dynamicParameters.getFixedTimeBetweenInterstitialsMillis()
        val currentClickCount = adPreferences.getZappingClickCount()
        val lastDismissedTimestamp = adPreferences.getTimestampForLastInterstitialDismissed()

        // Example: 5 clicks required and 2 counted gives 3; the result never goes below 0.
        val clicksRemaining = max(0, clicksRequired - currentClickCount)

        // With no dismissal yet, Long.MAX_VALUE is logged as the seconds left.
        val timeRemaining = if (lastDismissedTimestamp == -1L) {
            Long.MAX_VALUE
        } else {
            val cooldownRemaining = max(
                0L,
                cooldownMillis - (timeInMillis - lastDismissedTimestamp)
            )
            // Integer division truncates, so 119500 ms left is logged as 119 seconds.
            cooldownRemaining / 1000
        }

        if (isSessionFirstInterstitial) {
            Timber.d("Next interstitial at: now (session just started)")
        } else {
            Timber.d(
                "Next interstitial at: $clicksRemaining clicks left " +
                    "${getClicksAndTimeOperator()} $timeRemaining seconds left"
            )
        }
    }
    // endregion

    companion object {
        const val RETRY_TIME_MS: Long = 24L * 60L * 60L * 1000L // 1 day
        /**
         * A 10-second wait after every network fails, before restartWaterfallWithDelay starts a
         * new round.
         */
        const val RESTART_DELAY_MS: Long = 10_000L
    }
}

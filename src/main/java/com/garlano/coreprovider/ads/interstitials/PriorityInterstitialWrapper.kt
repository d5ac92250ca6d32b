/*
 * Chooses which of several preloaded interstitial ads to show, and keeps each network's ad loaded
 * in the background. Each configured network gets a RequestInfo whose state drives
 * fetchNewInterstitial, retryInterstitial and that request's listener. showInterstitial applies
 * the first-launch delay and the click and time caps, then picks either the premium (first
 * configured) request or the ready request with the highest priority. When nothing is ready but a
 * load is running, the origin is parked in loadingInterstitialOrigin, and the load listener shows
 * the ad once it arrives. onStart, onStop and onDestroy set the activity and the isRunning flag
 * that loading and showing check, and the listener callbacks and most entry points lock the
 * wrapper.
 */
package com.garlano.coreprovider.ads.interstitials

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.garlano.coreprovider.ads.interstitials.factory.InterstitialFactory
import com.garlano.coreprovider.ads.listeners.AdsPaidEventListener
import com.garlano.coreprovider.ads.listeners.InterstitialEvents
import com.garlano.coreprovider.consent.AdsConsent
import com.garlano.coreprovider.preferences.AdPreferencesUseCase
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.seconds
import timber.log.Timber

class PriorityInterstitialWrapper(

    private val settingWaitForPremium: Boolean,
    private val appOpenAffectsInterstitials: Boolean,

    interstitialFactory: InterstitialFactory,
    dynamicParameters: InterstitialDynamicParameters,
    consentModule: AdsConsent,
    adPreferences: AdPreferencesUseCase,
    paidEventListener: AdsPaidEventListener,
    interstitialEvents: InterstitialEvents,

) : InterstitialBaseWrapper(
    interstitialFactory,
    dynamicParameters,
    consentModule,
    adPreferences,
    paidEventListener,
    interstitialEvents
) {

    companion object {
        /**
         * Once a request has failed this many loads, it stops scheduling retries, and
         * fetchNewInterstitial throttles it for five minutes before resetting its attempts.
         */
        const val MAX_LOAD_ATTEMPTS = 3
    }

    /**
     * There is one request per factory configuration, kept in configuration order, and index 0 is
     * treated as the premium request.
     */
    private val interstitials: List<RequestInfo> = buildRequests(interstitialFactory)

    /**
     * Retries are posted on the looper of the thread that builds the wrapper, so that thread must
     * have a looper or the !! throws.
     */
    private val retryRequestHandler = Handler(Looper.myLooper()!!)

    /**
     * Holds the origin of a show request that waits for a load to finish, and None means no show
     * is pending.
     */
    private var loadingInterstitialOrigin = InterstitialOrigin.None
    private var activity: Activity? = null
    private var checkTwoMinutesCap = false
    private var isRunning = false

    /**
     * The first interstitial of a session ignores the click and time caps. The flag is cleared
     * once an ad is shown or an app open ad is displayed, and it is set again in onDestroy.
     */
    private var isSessionFirstInterstitial = true

    init {
        resetClickCount()
    }

    private fun buildRequests(factory: InterstitialFactory): List<RequestInfo> {
        return factory.configurations.map { RequestInfo(it.nickname) }
    }

    private fun destroyAllRequests() {
        interstitials.forEach {
            it.destroy()
        }
    }

    private fun isAnyRequestLoading(): Boolean {
        return interstitials.any { it.isLoading() }
    }

    private fun calculatePriority(networkNickname: String): Int? {
        // Priority comes from the factory's current network order: position 0 gives 100 and
        // position 2 gives 98. A network missing from the order yields null, and loadInterstitial
        // then skips it.
        val factoryPosition = factory.currentNetworksOrder.indexOf(networkNickname)
        return if (factoryPosition == -1) null else 100 - factoryPosition
    }

    /**
     * This throws when no configurations exist, because first() needs a non-empty list.
     */
    private fun getPremium() = interstitials.first()

    /**
     * On equal priority the earlier request in the list wins, because maxByOrNull keeps the first
     * maximum.
     */
    private fun getReadyInterstitialWithHighestPriority() =
        interstitials
            .filter { it.isReady() }
            .maxByOrNull { it.priority }

    /**
     *  CHECKS IF USER HAS BEEEN FOR LONG ENOUGH IN APP TO SHOW INTERSTITIALS
     */
    private fun reachedActivationForFirstInterstitial(timeNow: Long): Boolean {
        // A missing timestamp (-1) or one in the future counts as reached. Otherwise, with a first
        // launch at 1,000,000 ms and a 300,000 ms threshold, interstitials unlock at 1,300,000 ms.
        val firstTimestamp = adPreferences.getFirstLaunchTimestamp()
        return when {
            firstTimestamp == -1L -> true
            firstTimestamp > timeNow -> true
            else -> timeNow - firstTimestamp >= dynamicParameters.getTimeToFirstInterstitialMillis()
        }
    }

    private fun fetchAllInterstitials(ignoreErrors: Boolean) {
        if (ignoreErrors) {
            // A forced reload first drops every pending retry, since each request is about to be
            // rebuilt anyway.
            retryRequestHandler.removeCallbacksAndMessages(null)
        }
        interstitials.forEach {
            fetchNewInterstitial(ignoreErrors, it)
        }
    }

    /**
     *  LOADS A NEW INTERSTITIAL IN THE BACKGROUND
     */
    private fun fetchNewInterstitial(
        ignoreErrors: Boolean,
        info: RequestInfo,
    ) {
        val activity = activity ?: return

        val timeNow = System.currentTimeMillis()

        // Without ignoreErrors, the current state decides whether to reload. A fresh LOADED
        // request or a LOADING one is left alone, and a LOAD_ERROR request under MAX_LOAD_ATTEMPTS
        // reloads without destroy, so its attempt count keeps growing.
        if (!ignoreErrors) {
            when (info.state) {
                RequestState.LOADED -> {
                    // setSuccess sets successTimestamp whenever the state becomes LOADED, and the
                    // ad is fetched again once it is an hour old.
                    if (!checkIsStale(timeNow, info.successTimestamp!!)) {
                        return
                    }
                }
                RequestState.LOADING -> {
                    return
                }
                RequestState.LOAD_ERROR -> {
                    if (info.loadAttempts >= MAX_LOAD_ATTEMPTS) {
                        val diff = timeNow - info.loadingTimestamp
                        // toMinutes truncates, so 4 min 59 s counts as 4 and the request stays
                        // throttled. From 5 minutes on, the request is reset to zero attempts and
                        // loaded again.
                        if (TimeUnit.MILLISECONDS.toMinutes(diff) < 5) {
                            Timber.d("Throttled interstitial request (${info.networkNickname}) from LOAD_ERROR")
                            return
                        }
                        info.destroy()
                    }
                }
                RequestState.NOT_LOADED -> {
                    info.destroy()
                }
            }
        } else {
            // A forced reload always discards the old ad and the attempt count.
            info.destroy()
        }

        // Drops any retry already scheduled for this request, so it is not loaded twice.
        retryRequestHandler.removeCallbacksAndMessages(info.handlerToken)

        loadInterstitial(activity, info, buildListener(info))

    }

    private fun retryInterstitial(info: RequestInfo) {
        val activity = activity ?: return

        val listener = buildListener(info)

        // setLoading has already incremented loadAttempts. After the first failure the retry waits
        // 3 s, after the second it waits 10 s, and after the third no retry is scheduled.
        val delay = when {
            info.loadAttempts <= 1 -> {
                3.seconds.inWholeMilliseconds
            }
            info.loadAttempts < MAX_LOAD_ATTEMPTS -> {
                10.seconds.inWholeMilliseconds
            }
            else -> {
                Timber.d("Stopped retrying interstitial \"${info.networkNickname}\" at loadAttempts=${info.loadAttempts}.")
                return
            }
        }

        // postAtTime uses uptime, so time spent in deep sleep does not count toward the delay.
        val uptimeForRetry = SystemClock.uptimeMillis() + delay

        // The request itself is the token, which lets
        // removeCallbacksAndMessages(info.handlerToken) cancel just this retry.
        retryRequestHandler.postAtTime({
            loadInterstitial(activity, info, listener)
        }, info.handlerToken, uptimeForRetry)
    }

    /**
     * The count lives in preferences and keeps growing until a successful show or a new wrapper
     * resets it.
     */
    private fun incrementAndGetClickCount(): Int {
        val updatedClickCount = adPreferences.getZappingClickCount() + 1
        adPreferences.setZappingClickCount(updatedClickCount)
        return updatedClickCount
    }

    private fun resetClickCount() {
        adPreferences.setZappingClickCount(0)
    }

    /**
     *  SIMPLE FUNCTION TO SIMPLIFY THE INTERSTITIAL FETCHER
     */
    private fun loadInterstitial(
        activity: Activity,
        info: RequestInfo,
        listener: InterstitialListener
    ) {
        // Nothing is loaded between onStop and the next onStart, and that includes a retry already
        // running.
        if (!isRunning) return

        val networkNickname = info.networkNickname

        val priority = calculatePriority(networkNickname) ?: return

        Timber.d("Loading interstitial for \"$networkNickname\" (priority=$priority)")

        try {
            val interstitial = factory.createInterstitial(networkNickname)
            interstitial.load(
                activity,
                consentModule.legacyPersonalizedAdsDisabled(),
                listener,
                paidEventListener,
                "parallel"
            )

            // The request is marked LOADING only after load returns without throwing, so a network
            // that throws leaves the previous state in place and is passed to onLoadError.
            info.setLoading(interstitial, priority)

        } catch (e: Exception) {
            Timber.e(e, "Error when loading interstitial for \"$networkNickname\"")
            listener.onLoadError()
        }
    }

    /**
     * SHOW INTERSTITIAL IF POSSIBLE AND SET @isSessionFirstInterstitial TO FALSE
     */
    private fun show(
        info: RequestInfo,
        origin: InterstitialOrigin
    ) {
        if (!isRunning)
            return

        val activity = activity ?: return

        val interstitial = info.interstitial!!

        // If show returns false, the request is discarded and loaded again from scratch.
        if (interstitial.show(activity)) {
            isSessionFirstInterstitial = false
            resetClickCount()
            Timber.d("Showing interstitial! (name=${info.networkNickname}, origin=$origin, priority=${info.priority})")
            // onDisplayed is delivered on the main thread in a later message, not inside this
            // synchronized call.
            Handler(Looper.getMainLooper()).post {
                interstitialEvents.onDisplayed()
            }
        } else {
            fetchNewInterstitial(true, info)
        }
    }

    private fun getClicksAndTimeOperator(): String {
        return when (dynamicParameters.getClicksAndTimeCombination()) {
            InterstitialsCombinationRule.OR -> "OR"
            InterstitialsCombinationRule.AND -> "AND"
        }
    }

    @Synchronized
    override fun canLoadInterstitials(): Boolean {
        return reachedActivationForFirstInterstitial(System.currentTimeMillis())
    }

    /**
     *  DECIDES IF AN INTERSTITIAL HAS TO BE SHOWN BASED ON THE CLICK AND TIME CAPS
     *  ONLY WHILE AN ACTIVITY IS RUNNING
     */
    @Synchronized
    override fun showInterstitial() {
        if (activity == null) return
        if (!isRunning) return

        val timeNow = System.currentTimeMillis()

        val firstInterstitialConditionReached = reachedActivationForFirstInterstitial(timeNow)
        if (!firstInterstitialConditionReached) {
            Timber.d("Can't show interstitial (first minutes condition)")
            return
        }

        // When no request has ever started, this call only starts loading and is not counted as a
        // click.
        if (interstitials.all { it.isNotLoaded() }) {
            fetchAllInterstitials(true)
            return
        }

        val clickCount = incrementAndGetClickCount()
        val lastDismissedInterstitial = adPreferences.getTimestampForLastInterstitialDismissed()

        checkTwoMinutesCap = false

        val isClickCountCondition =  clickCount >= dynamicParameters.getClicksNeededForZappingInterstitial()
        // This becomes true once enough time has passed since the last dismissal, for example
        // 130,000 ms elapsed against a 120,000 ms gap. With no recorded dismissal (-1) it stays
        // false.
        val isLessThanTwoMinutesCondition = when (lastDismissedInterstitial) {
            -1L -> false
            else -> timeNow - lastDismissedInterstitial >= dynamicParameters.getFixedTimeBetweenInterstitialsMillis()
        }

        printInterstitialRules(timeNow)

        val showInterstitial = when (dynamicParameters.getClicksAndTimeCombination()) {
            InterstitialsCombinationRule.OR -> isClickCountCondition || isLessThanTwoMinutesCondition
            InterstitialsCombinationRule.AND -> isClickCountCondition && isLessThanTwoMinutesCondition
        }

        // The session's first interstitial skips both caps.
        if (!showInterstitial && !isSessionFirstInterstitial) {
            return
        }

        // The origin is Zapping whenever the click cap is met, and Timer otherwise, including the
        // uncapped first interstitial.
        val origin = if (isClickCountCondition) InterstitialOrigin.Zapping
        else InterstitialOrigin.Timer

        val premium = getPremium()
        val highestPriorityReady = getReadyInterstitialWithHighestPriority()

        when {
            // Waiting mode prefers the premium request. If premium is still loading, the origin is
            // kept so onLoadSuccess can show it later, and the best other ready ad is used only
            // when premium is neither ready nor loading.
            settingWaitForPremium -> {
                when {
                    premium.isReady() -> {
                        loadingInterstitialOrigin = InterstitialOrigin.None
                        show(premium, origin)
                    }
                    premium.isLoading() -> {
                        loadingInterstitialOrigin = origin
                    }
                    highestPriorityReady != null -> {
                        loadingInterstitialOrigin = InterstitialOrigin.None
                        show(highestPriorityReady, origin)
                    }
                    else -> {
                        loadingInterstitialOrigin = InterstitialOrigin.None
                        interstitialEvents.onShowFailed()
                    }
                }
            }
            else -> {
                // Otherwise the best ready ad wins. If none is ready but some load is running, the
                // first load to succeed is shown through the listener.
                when {
                    highestPriorityReady != null -> {
                        loadingInterstitialOrigin = InterstitialOrigin.None
                        show(highestPriorityReady, origin)
                    }
                    isAnyRequestLoading() -> {
                        loadingInterstitialOrigin = origin
                    }
                    else -> {
                        loadingInterstitialOrigin = InterstitialOrigin.None
                        interstitialEvents.onShowFailed()
                    }
                }
            }
        }

    }

    @Synchronized
    override fun onCreate() {
        isRunning = false
    }

    @Synchronized
    override fun onStart(activity: Activity) {
        // The activity is kept after onStop and cleared only in onDestroy, so listener callbacks
        // between stop and destroy still pass their activity check.
        this.activity = activity
        isRunning = true
        checkTwoMinutesCap = false
        loadingInterstitialOrigin = InterstitialOrigin.None

        // Before the first-launch delay has passed, nothing is preloaded, and a later
        // showInterstitial call starts the loads once it has passed.
        if (!canLoadInterstitials()) {
            Timber.d("Ignoring preload request. User hasn't reached condition \"time to first interstitial\"")
            return
        }

        interstitialEvents.onLoadStart()
        fetchAllInterstitials(false)

    }

    @Synchronized
    override fun onStop() {
        // Stopping cancels retries but keeps loaded ads, so they can still be shown after the next
        // onStart.
        retryRequestHandler.removeCallbacksAndMessages(null)
        loadingInterstitialOrigin = InterstitialOrigin.None
        isRunning = false
        checkTwoMinutesCap = false
    }

    @Synchronized
    override fun onDestroy() {
        // Destroying resets every request and the session, so the next onStart begins with an
        // uncapped first interstitial.
        destroyAllRequests()
        retryRequestHandler.removeCallbacksAndMessages(null)
        loadingInterstitialOrigin = InterstitialOrigin.None
        isRunning = false
        isSessionFirstInterstitial = true
        activity = null
    }

    override fun onAppOpenDisplayed() {
        if (appOpenAffectsInterstitials) {
            Timber.d("Cancelling session first interstitial")
            // CANCEL SESSION FIRST INTERSTITIAL WHEN AN APP OPEN AD IS DISPLAYED
            isSessionFirstInterstitial = false
            adPreferences.resetInterstitialRules(1)
        }
    }

    /**
     * Each request gets its own listener bound to its RequestInfo. The callbacks lock the wrapper,
     * so they do not interleave with showInterstitial or the lifecycle calls.
     */
    private fun buildListener(info: RequestInfo): InterstitialListener {
        return object : InterstitialListener {
            override fun onLoadError() {
                synchronized(this@PriorityInterstitialWrapper) {
                    if (activity == null) return
                    // Errors for a request that is no longer LOADING are ignored, for example one
                    // destroyed and reloaded in the meantime, so each load records at most one
                    // failure.
                    if (info.state != RequestState.LOADING) return

                    Timber.d("Interstitial for \"${info.networkNickname}\" failed (attempts=${info.loadAttempts})")

                    info.setError()

                    // The retry is only posted here, so it runs after this callback has resolved
                    // any pending show.
                    retryInterstitial(info)

                    val origin = loadingInterstitialOrigin

                    var showFailed = false

                    // With a show pending in waiting mode, a failed premium load falls back to the
                    // best ready ad. Any other failure ends the pending show with onShowFailed.
                    if (origin != InterstitialOrigin.None) {
                        when {
                            settingWaitForPremium -> {
                                if (info == getPremium()) {
                                    val bestReady = getReadyInterstitialWithHighestPriority()
                                    if (bestReady != null)
                                        automaticShow(bestReady, origin)
                                    else
                                        showFailed = true
                                } else {
                                    showFailed = true
                                }
                            }
                            else -> {
                                showFailed = true
                            }
                        }
                    }

                    if (showFailed) {
                        loadingInterstitialOrigin = InterstitialOrigin.None
                        interstitialEvents.onShowFailed()
                    }

                }
            }

            override fun onLoadSuccess() {
                synchronized(this@PriorityInterstitialWrapper) {
                    if (activity == null) return
                    // Success is recorded whatever the current state is, and it clears the attempt
                    // count.
                    info.setSuccess(System.currentTimeMillis())

                    Timber.d("Interstitial for \"${info.networkNickname}\" loaded (priority=${info.priority})")

                    val origin = loadingInterstitialOrigin

                    // This load fulfils a pending show, unless waiting mode requires the premium
                    // request and this is a different one.
                    if (origin != InterstitialOrigin.None) {
                        when {
                            settingWaitForPremium -> {
                                if (info == getPremium()) {
                                    automaticShow(info, origin)
                                }
                            }
                            else -> {
                                automaticShow(info, origin)
                            }
                        }
                    }
                }
            }

            override fun onDismiss() {
                synchronized(this@PriorityInterstitialWrapper) {
                    val timeNow = System.currentTimeMillis()
                    // showInterstitial's time cap reads this timestamp, and the dismissed ad is
                    // replaced at once by a fresh load from the same network.
                    adPreferences.setTimestampForLastInterstitialDismissed(timeNow)
                    checkTwoMinutesCap = true
                    fetchNewInterstitial(true, info)
                }
            }
        }
    }

    private fun automaticShow(info: RequestInfo, origin: InterstitialOrigin) {
        // While stopped, a pending show is reported as failed rather than shown.
        if (!isRunning) {
            interstitialEvents.onShowFailed()
            return
        }
        show(info, origin)
        loadingInterstitialOrigin = InterstitialOrigin.None
    }

    private fun checkIsStale(timeNow: Long, loadingTimestamp: Long): Boolean {
        // Callers pass the success time as loadingTimestamp, so a loaded ad turns stale 3,600,000
        // ms after it finished loading.
        val timeDiffMillis = timeNow - loadingTimestamp
        return timeDiffMillis >= 1.hours.inWholeMilliseconds
    }

    // INTERNAL LOGIC AND DEBUG INFO

    /**
     * PRINTS THE TIME LEFT (TO CONSOLE ONLY) UNTIL THE NEXT INTERSTITIAL WILL BE SHOWN
     */
    private fun printInterstitialRules(timeNow: Long) {
        val clicksNeeded = dynamicParameters.getClicksNeededForZappingInterstitial()
        val fixedTimeBetweenInterstitialMillis =
            dynamicParameters.getFixedTimeBetweenInterstitialsMillis()

        val clickCount = adPreferences.getZappingClickCount()
        val lastDismissedInterstitial = adPreferences.getTimestampForLastInterstitialDismissed()

        // For example, 5 clicks needed with 3 counted leaves 2. A 120,000 ms gap with the last
        // dismissal 45,000 ms ago leaves 75 seconds, and with no dismissal Long.MAX_VALUE is
        // printed.
        val clicksLeft = max(0, clicksNeeded - clickCount)
        val secondsLeft = when (lastDismissedInterstitial) {
            -1L -> Long.MAX_VALUE
            else -> {
                max(
                    0L,
                    fixedTimeBetweenInterstitialMillis - (timeNow - lastDismissedInterstitial)
                ) / 1000
            }
        }

        if (isSessionFirstInterstitial) {
            Timber.d("Next interstitial at: now (session just started)")
        } else {
            Timber.d("Next interstitial at: $clicksLeft clicks left ${getClicksAndTimeOperator()} $secondsLeft seconds left")
        }
    }

}

/*
 * Ties an ad session to its player, registering a ParamsAdEvent once both the ad request params
 * and the player info have arrived on the event bus. createListeners builds the two subscriptions
 * that getListeners returns. onParamsReady and onPlayerDataReady push into two state flows, and
 * startCollecting combines them. Collection starts only from onPlayerDataReady, and only when the
 * player began unmuted, so params alone never trigger a report. release cancels collection,
 * destroys the engine and drops the listeners.
 */
package p.haeg.ads

import android.net.Uri

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.withContext

internal class PlaybackSession(
    private val scope: CoroutineScope,
    val eventBus: EventBus,
    private val engine: AdRefreshCallback?
) : Disposable, AdLifecycle {

    private var collectJob: Job? = null

    private val sessionListeners = mutableListOf<EventBusParams<*>>()

    override fun getListeners(): List<EventBusParams<*>> = sessionListeners

    private val paramsState = MutableStateFlow<AdRequestData?>(null)
    private val playerDataState = MutableStateFlow<PlayerInfo?>(null)

    // Pairs the ad params with the player info and reports them once both are present
    private fun startCollecting() {
        // combine emits whenever either flow changes, once both have values. The lambda acts only
        // on a pair where neither value is null.
        collectJob = paramsState
            .combine(playerDataState) { params, playerInfo ->
                if (params != null && playerInfo != null) {
                    // Only a URL whose scheme is present and is not file replaces params.videoUrl.
                    // Local paths leave the request's URL as it was.
                    playerInfo.videoUrl?.let { url ->
                        if (url.isRemoteUri()) {
                            params.videoUrl = url
                        }
                    }
                    withContext(Dispatchers.IO) {
                        ParamsAdEvent(params).attachAndRegister()
                        // This cancels the scope of the enclosing withContext block right after
                        // the event is registered.
                        cancel()
                    }
                    playerInfo
                } else {
                    null
                }
            }.launchIn(scope)
    }

    /**
     * Returns this session as a Disposable only when AdQualityManager is not idle and an engine
     * exists, otherwise null.
     */
    fun asSessionIfEngine(): Disposable? {
        return if (AdQualityManager.isIdle()) null
        else engine?.let { this }
    }

    override fun createListeners() {
        sessionListeners.add(
            EventBusParams(
                AdEvent.ON_AD_PLAYER_DATA_READY,
                ::onPlayerDataReady
            )
        )
        sessionListeners.add(
            EventBusParams(
                AdEvent.ON_PARAMS_READY,
                ::onParamsReady
            )
        )
    }

    private fun onPlayerDataReady(adData: Any?) {
        engine?.attachAd(adData) {
                eventBus.publish(AdEvent.ON_PLAYER_DURATION_READY, it.duration)
                if (it.initialPlaybackState == VolumeState.UnMuted) {
                    // Collection starts before the value is set, so the new collector sees this
                    // player info combined with the current params.
                    startCollecting()
                    playerDataState.value = it
                } else {
                    MibeFenLogger.reportWarningFlag("Not sending, AutoPlaySound Report, cause initial playback state is[${it.initialPlaybackState}]", true)
                }
        }
    }

    private fun String.isRemoteUri(): Boolean {
        return Uri.parse(this)?.scheme.let { it != null && it != "file" }
    }

    private fun onParamsReady(params: AdRequestData?) {
        paramsState.value = params
    }

    override fun release() {
        // Cancelling collectJob stops any pending combine. Clearing sessionListeners afterwards
        // leaves getListeners empty.
        collectJob?.cancel()
        collectJob = null
        engine?.destroy()
        sessionListeners.clear()
    }
}

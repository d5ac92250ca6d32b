/*
 * Passes the latest ad player data to a callback once an ad-blocked event with at least one reason
 * has arrived. Two event-bus listeners write player data and block reasons into state flows, and a
 * combined collector launched in the injected scope checks both on every change. stop() cancels
 * the collector and unsubscribes the listeners.
 */
package p.haeg.ads

import com.mibefen.sdk.engine.AdBlockReason
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.combine

internal class AdBlockTracker(
    private val eventSource: EventBus,
    private val dispatchers: PlayerParams,
    private val playerDataCallback: (Any?) -> Unit
) {

    private val listeners = mutableListOf<EventBusParams<*>>()
    private val playerDataFlow = MutableStateFlow<Any?>(null)
    private val blockedReasonsFlow = MutableStateFlow<Array<AdBlockReason>?>(null)
    private var collectJob: Job? = null

    init {
        registerListeners()
        startCollecting()
    }

    private fun registerListeners() {
        listeners.add(EventBusParams(AdEvent.ON_AD_PLAYER_DATA_READY, ::onPlayerDataReady))
        listeners.add(EventBusParams(AdEvent.ON_AD_BLOCKED, ::onAdBlocked))
        eventSource.subscribeAll(listeners)
    }

    private fun startCollecting() {
        // Both StateFlows start at null, so combine emits at once and again whenever either value
        // changes. After non-empty reasons arrive, each new player data is passed on, and it is
        // null if none has come yet.
        collectJob = playerDataFlow.combine(blockedReasonsFlow) { playerData, blockedReasons ->
            if (blockedReasons?.isNotEmpty() == true) {
                playerDataCallback(playerData)
            }
            blockedReasons
        }.launchIn(dispatchers.coroutineScope)
    }

    fun stop() {
        collectJob?.cancel()
        collectJob = null
        eventSource.unsubscribeAll(listeners)
        listeners.clear()
    }

    private fun onPlayerDataReady(data: Any?) {
        playerDataFlow.value = data
    }

    private fun onAdBlocked(reasons: Array<AdBlockReason>?) {
        blockedReasonsFlow.value = reasons
    }
}

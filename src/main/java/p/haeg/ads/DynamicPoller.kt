/*
 * Runs findData on a coroutine with a growing delay, then hands the result to onFound on the
 * callback dispatcher and stores how long success took. The factory builds a poller and starts it
 * in one call. The first delay is read from stats saved under a key made from config.primaryKey.
 * currentDuration and pollCount are shared by loadDuration, pollUntilNonNull and backoffDuration,
 * all inside the one launched job.
 */
package p.haeg.ads

import com.google.gson.Gson
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Polls findData with a growing delay until it returns a value or the timeout passes. The starting
 * delay comes from durations persisted per key, and each measured duration is stored back.
 */
internal class DynamicPoller<T> private constructor(val config: CoroutineConfig) {

    /**
     * Starts at config.timeoutMs, is replaced by the loaded starting delay, then grows through
     * backoffDuration between polls.
     */
    private var currentDuration: Long = config.timeoutMs
    private var pollJob: Job? = null
    /**
     * Set by loadDuration; saveDuration writes only when this is non-null, so without a storage
     * key nothing is saved.
     */
    private var durationState: DynamicPollerStats? = null
    private var pollCount = 0
    private var storageKey: String? = null

    init {
        // Without primaryKey, storageKey stays null, and loading and saving are both skipped.
        config.primaryKey?.let { key ->
            storageKey = "dynamic_poller_durations_$key"
        }
    }

    private fun startPolling(findData: () -> T?, onFound: (T?) -> Unit): DynamicPoller<T> {
        pollJob = config.scope.launch(config.dispatcher) {
            // Capped 100 ms below the overall timeout so the first delay ends before it, e.g.
            // intervalMs 1000 with a stored 1500 gives 900.
            currentDuration = loadDuration().coerceAtMost(config.intervalMs - 100)

            MibeFenLogger.reportWarningFlag(
                "Polling started: ${config.tag ?: ""} Thread[${Thread.currentThread().name}], InitialDelay[${currentDuration}ms] MaxDuration[${config.intervalMs}ms]",
                true
            )

            val result = pollWithTiming(findData)

            // The report and callback run on callbackDispatcher; saving follows back on
            // config.dispatcher.
            withContext(config.callbackDispatcher) {
                reportPollResult(result.first, result.second)
                onFound(result.first)
            }

            // A failed poll gives -1, which saveDuration ignores, so timeouts never enter the
            // stored durations.
            saveDuration(result.second)
        }
        return this
    }

    fun stopPolling() {
        pollJob?.cancel()
        pollJob = null
    }

    private fun <R> reportPollResult(data: R?, duration: Long) {
        if (data != null) {
            MibeFenLogger.reportFlag(
                "Polling result: ${config.tag ?: ""} [$data] Duration[$duration] CallbackThread[${Thread.currentThread().name}]",
                true
            )
        } else {
            MibeFenLogger.reportSevereFlag(
                "Polling Failed: ${config.tag ?: ""} Duration[$duration] CallbackThread[${Thread.currentThread().name}]",
                true
            )
        }
    }

    /**
     * Loads previous durations for this config and returns the starting delay derived from them,
     * or the current delay when nothing is stored.
     */
    private fun loadDuration(): Long {
        if (storageKey == null) return currentDuration
        if (storageKey.isNullOrBlank()) return currentDuration

        val json =
            LocalStorage.getInstance().getString(storageKey!!, null)
        durationState = json?.let {
            Gson().fromJson(it, DynamicPollerStats::class.java)
        }
        val duration = durationState?.let {
            it.lastOrDefault(currentDuration)
        } ?: run {
            // Nothing stored yet: a fresh stats object lets the first successful duration be
            // saved.
            durationState = DynamicPollerStats()
            currentDuration
        }
        return duration
    }

    private fun saveDuration(duration: Long) {
        if (duration < 0) return
        if (storageKey.isNullOrBlank()) return

        durationState?.let {
            it.addDuration(duration)
            val json = Gson().toJson(it)
            LocalStorage.getInstance().putStringAsync(storageKey!!, json)
        }
    }

    /**
     * Every retryCount polls the delay doubles, or becomes the poll count when it is zero.
     */
    private fun backoffDuration(current: Long, retryCount: Int): Long {
        // With retryCount 3 and a delay of 100, polls 1 and 2 keep 100, poll 3 gives 200 and poll
        // 6 gives 400; a zero delay becomes the poll count instead, e.g. 3.
        pollCount++
        if (pollCount % retryCount == 0) {
            return if (current == 0L) pollCount.toLong() else current * 2
        }
        return current
    }

    private suspend fun pollWithTiming(findData: () -> T?): Pair<T?, Long> {
        val startTime = System.currentTimeMillis()
        val result = pollUntilNonNull(findData)
        val duration = System.currentTimeMillis() - startTime
        val actualDuration = if (result == null) -1L else duration
        return Pair(result, actualDuration)
    }

    private suspend fun pollUntilNonNull(findData: () -> T?): T? {
        // Returns null once intervalMs passes, even while suspended in delay or findData has not
        // yet succeeded.
        return withTimeoutOrNull(config.intervalMs) {
            while (true) {
                if (!isActive) {
                    return@withTimeoutOrNull null
                }
                delay(currentDuration)
                val result = findData()
                if (result != null) {
                    return@withTimeoutOrNull result
                }
                currentDuration = backoffDuration(currentDuration, config.retryCount)
            }
            return@withTimeoutOrNull null
        }
    }

    companion object factory {
        fun <T> startPolling(
            config: CoroutineConfig,
            todo: () -> T?,
            result: (T?) -> Unit
        ): DynamicPoller<T> {
            return DynamicPoller<T>(config).startPolling(todo, result)
        }
    }
}

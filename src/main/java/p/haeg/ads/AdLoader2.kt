/*
 * Runs a periodic config refresh over a set of PollingManager objects in AppSession.lazyScope.
 * Each round starts the due updates concurrently and waits for all of them, then marks every
 * manager finished and posts the result to the listener on the callback dispatcher. It then sleeps
 * for the shortest positive interval, or ends if no manager has one. Only one loop is tracked, and
 * starting a new one cancels the old. Uncaught failures reach the exception handler, which reports
 * them and sends FAILURE_AND_STOP.
 */
package p.haeg.ads

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Top-level and mutable, so every call to startPeriodicLoop replaces the job that cancelLoop acts
 * on.
 */
var pollingJob: Job? = null

// Starts an update for every manager that is due and returns the pending results
private suspend fun CoroutineScope.startUpdates(managers: Array<out PollingManager>): List<Deferred<Unit>> {
    val updates = ArrayList<Deferred<Unit>>()
    for (manager in managers) {
        // ArrayList.add always returns true, so onUpdateStarted runs for each due manager right
        // after its async update is launched as a child of the loop.
        if (manager.shouldUpdate() && updates.add(async { manager.update() })) {
            manager.onUpdateStarted()
        }
    }
    return updates
}

// Shortest positive interval of all managers, 0 if none has one
private fun minInterval(managers: Array<out PollingManager>): Long = managers.filter { manager ->
    manager.intervalMs() > 0L
}.map { manager ->
    manager.intervalMs()
}.minOrNull() ?: 0L

private fun notifyListener(
    dispatcher: CoroutineDispatcher,
    listener: ConfigUpdateListener,
    result: InitStatus,
    vararg managers: PollingManager
) {
    // Covers every manager passed in, including ones that did not update this round; the exception
    // handler passes none, so none are called there.
    managers.forEach {
        it.onUpdateFinished()
    }
    // Launched in lazyScope rather than inside the loop, so the notification is not a child of
    // pollingJob.
    AppSession.lazyScope.launch(dispatcher) {
        listener.onConfigUpdated(result)
    }
}

/*
1. Updates all polling managers
2. Notifies the listener with the result
3. Waits for the shortest polling interval
 */
fun startPeriodicLoop(
    dispatcher: CoroutineDispatcher,
    callbackDispatcher: CoroutineDispatcher,
    listener: ConfigUpdateListener,
    vararg managers: PollingManager
) {
    // Cancelling is cooperative: the old loop stops at its next suspension point, such as delay or
    // awaitAll.
    cancelLoop()
    pollingJob = AppSession.lazyScope.launch(dispatcher.plus(createExceptionHandler(callbackDispatcher, listener))) {
        // The first round reports SUCCESS and every later round reports SUCCESS_PERIODIC.
        var result = InitStatus.SUCCESS
        while (isActive) {
            // If any update throws, awaitAll rethrows, the loop fails, and the exception handler
            // takes over.
            startUpdates(managers).awaitAll()
            notifyListener(callbackDispatcher, listener, result, *managers)
            // Example: intervals of 0, 30000 and 60000 ms give a 30000 ms wait, because the zero
            // is ignored.
            val interval = minInterval(managers)
            // With no positive interval the loop runs exactly once.
            if (interval <= 0L) break
            delay(interval)
            result = InitStatus.SUCCESS_PERIODIC
        }
    }
}

fun cancelLoop() {
    pollingJob?.cancel()
}

fun createExceptionHandler(
    dispatcher: CoroutineDispatcher,
    listener: ConfigUpdateListener
): CoroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
    MibeFenLogger.reportSevereFlag("ConfigCoroutineExceptionHandler:", true)
    MibeFenLogger.reportThrowable(throwable)
    notifyListener(dispatcher, listener, InitStatus.FAILURE_AND_STOP)
}

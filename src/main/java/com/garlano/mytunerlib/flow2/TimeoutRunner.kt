package com.garlano.mytunerlib.flow2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withTimeout

/**
 * Runs a suspending block under a time limit and returns its result. On timeout it calls onTimeout
 * and returns null instead of throwing.
 */
class TimeoutRunner(
    private val scope: CoroutineScope,
    private val onTimeout: (TimeoutCancellationException) -> Unit,
    private val timeoutMillis: Long,
    private val block: suspend CoroutineScope.() -> Any?
) {
    suspend operator fun invoke(): Any? {
        return try {
            withTimeout(timeoutMillis, block)
        } catch (e: TimeoutCancellationException) {
            // If scope is already cancelled, this throws CancellationException, so onTimeout never
            // runs and null is never returned after the scope has been cancelled.
            scope.ensureActive()
            onTimeout(e)
            null
        }
    }
}

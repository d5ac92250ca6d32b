package com.garlano.mytunerlib.permissions

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive

/**
 * Emits every non-null result of [producer], waiting [intervalMs] between polls,
 * until the surrounding scope is cancelled.
 */
class PeriodicFlowBuilder(
    private val producer: suspend () -> Any?,
    private val intervalMs: Long
) : suspend (FlowCollector<Any>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any>) = coroutineScope {
        while (isActive) {
            ensureActive()
            val value = producer()
            if (value != null) collector.emit(value)
            delay(intervalMs)
        }
    }
}

/*
 * Collects a flow into one collector and flattens one level: an item that is itself a Flow has its
 * elements sent straight to the collector.
 */
package com.garlano.mytunerlib.flow2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CollectFlowLambda(private val collector: FlowCollector<Any?>, private val flow: Flow<Any?>) {
    suspend operator fun invoke() {
        // Each inner flow is collected to completion before the next outer item is taken, so the
        // original order is kept.
        flow.collect { data ->
            when (data) {
                is Flow<*> -> data.collect(collector)
                else -> collector.emit(data)
            }
        }
    }
}

/*
 * Turns each emitted List into a Flow of its elements and passes that Flow downstream.
 */
package com.garlano.mytunerlib.flow2

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.asFlow

class ListFlattenCollector(private val downstream: FlowCollector<Any?>) :
    FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Any value that is not a List fails this cast and throws.
        downstream.emit((value as List<Any?>).asFlow())
    }
}

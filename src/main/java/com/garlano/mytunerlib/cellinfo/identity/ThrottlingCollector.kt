package com.garlano.mytunerlib.cellinfo.identity

import kotlinx.coroutines.flow.FlowCollector

/** The clock that ThrottledFlow measures its period with, in milliseconds. */
fun interface RadioRepository {
    fun now(): Long
}

/** Hands a value on only when [periodMillis] have passed since the last one it handed on; the first always passes. */
class ThrottlingCollector(
    private val downstream: FlowCollector<Any?>,
    private val clock: RadioRepository,
    private val periodMillis: Long,
) : FlowCollector<Any?> {
    private var last: Long? = null

    override suspend fun emit(value: Any?) {
        val now = clock.now()
        val previous = last
        if (previous == null || now - previous >= periodMillis) {
            last = now
            downstream.emit(value)
        }
    }
}

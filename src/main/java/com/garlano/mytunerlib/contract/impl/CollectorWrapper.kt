package com.garlano.mytunerlib.contract.impl

import kotlinx.coroutines.flow.FlowCollector

/** The collector through which [FlowWrapper] collects its upstream: each value goes on to [downstream]. */
class CollectorWrapper(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = downstream.emit(value)
}

/*
 * Throttles cell-info lists. A non-empty list is mapped to radio entities only when more than
 * intervalMillis has passed since the shared lastEmittedAt time; otherwise the list is dropped.
 */
package com.garlano.mytunerlib.network2

import android.telephony.CellInfo
import com.garlano.mytunerlib.model2.Variant1
import com.garlano.mytunerlib.cellinfo.CellInfoMapper

import kotlinx.coroutines.flow.FlowCollector

class CellFilterCollector(
    private val downstream: FlowCollector<Collection<RadioEntity>>,
    private val filter: CellFilterState
) : FlowCollector<List<CellInfo>> {
    // Forwards at most one non-empty result per interval.
    override suspend fun emit(value: List<CellInfo>) {
        // Example: with an interval of 5000 and last emission at 10000, a call at 15000 gives
        // 5000, which is not greater, so it is dropped. A call at 15001 passes.
        val shouldEmit = value.isNotEmpty() &&
                (System.currentTimeMillis() - filter.lastEmittedAt.get() > filter.intervalMillis)
        val mapped = if (shouldEmit) {
            CellInfoMapper.toRadioEntities(value, Variant1.INSTANCE).also {
                // Only a non-empty mapping restarts the interval, but an empty one is still
                // forwarded.
                if (it.isNotEmpty()) filter.lastEmittedAt.getAndSet(System.currentTimeMillis())
            }
        } else null
        if (mapped != null) downstream.emit(mapped)
    }
}

package com.garlano.mytunerlib.location.tracking

import com.garlano.mytunerlib.config.report.HighPriority
import com.garlano.mytunerlib.config.report.LowPriority
import com.garlano.mytunerlib.config.report.MediumPriority
import com.garlano.mytunerlib.config.report.Priority
import com.garlano.mytunerlib.model2.IndexedMode
import com.garlano.mytunerlib.model2.Variant0Index
import com.garlano.mytunerlib.model2.Variant1Index
import com.garlano.mytunerlib.model2.Variant2Index
import kotlinx.coroutines.flow.FlowCollector

class MappingFlowCollector(private val downstream: FlowCollector<Priority>) : FlowCollector<IndexedMode> {
    override suspend fun emit(value: IndexedMode) {
        val mapped = when (value) {
            is Variant0Index -> HighPriority.instance
            is Variant1Index -> MediumPriority.instance
            is Variant2Index -> LowPriority.instance
        }
        downstream.emit(mapped)
    }
}

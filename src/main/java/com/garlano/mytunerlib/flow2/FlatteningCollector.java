package com.garlano.mytunerlib.flow2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.FlowKt;

public final class FlatteningCollector implements FlowCollector {
    public final FlowCollector downstream;

    @Override
    public final Object emit(Object value, Continuation continuation) {
        Object emitAll = FlowKt.emitAll(this.downstream, (Flow) value, continuation);
        return emitAll == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? emitAll : Unit.INSTANCE;
    }

    public FlatteningCollector(FlowCollector flowCollector) {
        this.downstream = flowCollector;
    }
}

/*
 * Wraps an upstream flow so that every collection passes each emitted value through a
 * CollectorWrapper built around the caller's collector.
 */
package com.garlano.mytunerlib.contract.impl;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Flow that collects the upstream flow through a wrapping collector.
 */
public final class FlowWrapper implements Flow {
    public final Flow upstream;

    public FlowWrapper(Flow upstream) {
        this.upstream = upstream;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object collect = this.upstream.collect(new CollectorWrapper(flowCollector), continuation);
        // The suspension marker is passed through so the caller suspends; any other result means
        // collection finished and is reported as Unit.
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}

/*
 * Wraps an upstream flow so that collecting it hands the upstream a ThrottlingCollector, built
 * from the downstream collector, the clock and the period, instead of the downstream collector
 * itself.
 */
package com.garlano.mytunerlib.cellinfo.identity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ThrottledFlow implements Flow {

    public final Flow upstream;
    public final RadioRepository clock;
    public final long periodMillis;

    public ThrottledFlow(Flow upstream, RadioRepository clock, long periodMillis) {
        this.upstream = upstream;
        this.clock = clock;
        this.periodMillis = periodMillis;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        Object result = upstream.collect(
                new ThrottlingCollector(collector, clock, periodMillis), continuation);
        // If the upstream suspended, the marker is passed back so the caller's coroutine resumes
        // later; otherwise collection has finished and Unit is returned.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) return result;
        return Unit.INSTANCE;
    }
}

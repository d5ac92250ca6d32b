/*
 * Wraps an upstream Flow so that collecting it hands the upstream a LocationListCollector built
 * around the downstream collector.
 */
package com.garlano.mytunerlib.location;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class LocationFlow implements Flow {
    public final Flow upstream;

    public LocationFlow(Flow flow) {
        this.upstream = flow;
    }

    @Override // kotlinx.coroutines.flow.Flow
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object collect = this.upstream.collect(new LocationListCollector(flowCollector), continuation);
        // Keeps the suspend contract: the COROUTINE_SUSPENDED marker is passed back so the caller
        // waits to be resumed, and any other outcome means collection ended, so Unit is returned.
        return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
    }
}

package com.garlano.mytunerlib.flow2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt__IntrinsicsKt;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.channels.ProduceKt;
import kotlinx.coroutines.channels.ProducerScope;

public abstract class ChannelFlowHelper {
    public static Object produceUntilClosed(ProducerScope producerScope, Function0 onClose, Continuation continuation) {
        Object awaitClose = ProduceKt.awaitClose(producerScope, new SafeRunner(onClose, NoOpErrorHandler.instance), continuation);
        return awaitClose == IntrinsicsKt__IntrinsicsKt.getCOROUTINE_SUSPENDED() ? awaitClose : Unit.INSTANCE;
    }
}

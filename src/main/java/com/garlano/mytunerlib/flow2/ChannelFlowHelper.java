package com.garlano.mytunerlib.flow2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.channels.ProduceKt;
import kotlinx.coroutines.channels.ProducerScope;

public abstract class ChannelFlowHelper {
    public static Object produceUntilClosed(ProducerScope producerScope, Function0 onClose, Continuation continuation) {
        Object awaitClose = ProduceKt.awaitClose(producerScope, new SafeRunner(onClose, NoOpErrorHandler.INSTANCE), continuation);
        return awaitClose == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? awaitClose : Unit.INSTANCE;
    }
}

package com.garlano.mytunerlib.flow2

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * Suspends until the producer's channel is closed, then runs [removeUpdates], whose failure is ignored: the Kotlin
 * callers' form of [ChannelFlowHelper.produceUntilClosed].
 */
suspend fun ProducerScope<*>.produceUntilClosed(removeUpdates: () -> Any?) =
    awaitClose(SafeRunner(removeUpdates, NoOpErrorHandler))

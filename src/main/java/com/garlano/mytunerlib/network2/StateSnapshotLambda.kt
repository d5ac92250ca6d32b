/*
 * Suspending supplier that snapshots the holder's monitor state into an ImageLoaderModule whose
 * answer is always Variant0.
 */
package com.garlano.mytunerlib.network2

import com.garlano.mytunerlib.model2.ImageLoaderModule
import com.garlano.mytunerlib.model2.Variant0

class StateSnapshotLambda(private val owner: NetworkStateHolder) : suspend () -> ImageLoaderModule {
    override suspend fun invoke(): ImageLoaderModule {
        val monitor = owner.monitor
        // The clock is read twice, so endedAtMs can be slightly later than startedAtMs.
        return ImageLoaderModule(
            startedAtMs = System.currentTimeMillis(),
            stageIndex = monitor.state,
            endedAtMs = System.currentTimeMillis(),
            answer = Variant0.INSTANCE
        )
    }
}

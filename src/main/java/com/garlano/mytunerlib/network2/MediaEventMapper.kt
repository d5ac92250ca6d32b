/*
 * Converts each connection change into an ImageLoaderModule and emits it to the downstream
 * collector. ConnectedEvent selects Variant1Index and DisconnectedEvent selects Variant2Index. The
 * answer comes from PermissionMapper applied to the same value.
 */
package com.garlano.mytunerlib.network2

import com.garlano.mytunerlib.lazyvalues.TrackSource
import com.garlano.mytunerlib.model2.ImageLoaderModule
import com.garlano.mytunerlib.model2.Variant1Index
import com.garlano.mytunerlib.model2.Variant2Index
import com.garlano.mytunerlib.permissions.PermissionMapper
import com.garlano.mytunerlib.permissions.events.DisconnectedEvent
import com.garlano.mytunerlib.permissions.events.source.connected.ConnectedEvent

import kotlinx.coroutines.flow.FlowCollector

class MediaEventMapper(
    private val downstream: FlowCollector<ImageLoaderModule>,
) : FlowCollector<TrackSource> {
    override suspend fun emit(value: TrackSource) {
        val index = when (value) {
            is ConnectedEvent -> Variant1Index.INSTANCE
            is DisconnectedEvent -> Variant2Index.INSTANCE
            // TrackSource is a Java interface whose events stand in two packages: this branch is never taken.
            else -> throw NoWhenBranchMatchedException()
        }
        // A single clock read fills both start and end, so every emitted record has zero duration.
        val now = System.currentTimeMillis()
        downstream.emit(
            ImageLoaderModule(
                startedAtMs = now,
                stageIndex = index,
                endedAtMs = now,
                answer = PermissionMapper.mapPermission(value),
            )
        )
    }
}

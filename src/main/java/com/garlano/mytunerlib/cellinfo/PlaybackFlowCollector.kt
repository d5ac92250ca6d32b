/*
 * Turns each PlaybackState into a mode through PermissionMapper, runs PlayFromSearchLambda for
 * that mode under the repository's suppressed flag through FlowHelper, and forwards any non-null
 * DownloadModule downstream.
 */
package com.garlano.mytunerlib.cellinfo

import com.garlano.mytunerlib.data.local.room.entity.traffic.DownloadModule
import com.garlano.mytunerlib.model2.Variant0
import com.garlano.mytunerlib.network.flow.util.FlowHelper
import com.garlano.mytunerlib.permissions.PermissionMapper
import com.garlano.mytunerlib.permissions.state.playback.PlaybackState
import kotlinx.coroutines.flow.FlowCollector

class PlaybackFlowCollector(
    private val collector: FlowCollector<DownloadModule>,
    private val repository: CellInfoRepository
) : FlowCollector<PlaybackState> {
    override suspend fun emit(value: PlaybackState) {
        val mode = PermissionMapper.mapPermission(value)
        // The default mode yields nothing while suppressed.
        val result = when {
            // For Variant0 the flag is checked first, so no lambda starts while it is set; other
            // modes go straight to runUnlessSuppressed.
            mode is Variant0 -> {
                if (repository.suppressed.get()) null
                else FlowHelper.runUnlessSuppressed(repository.suppressed) {
                    PlayFromSearchLambda(repository, mode).invoke()
                }
            }
            else -> {
                FlowHelper.runUnlessSuppressed(repository.suppressed) {
                    PlayFromSearchLambda(repository, mode).invoke()
                }
            }
        }
        // Null results are dropped, so the downstream collector sees only built modules.
        result?.let { collector.emit(it) }
    }
}

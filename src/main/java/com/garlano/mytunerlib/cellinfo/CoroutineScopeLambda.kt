/*
 * Builds tracking DownloadModules from the player view model's current state: a player_detail
 * entry when the state is a DetailState and a playing_in_background entry when it is a
 * BackgroundState, each stamped with Variant0 and a single clock reading.
 */
package com.garlano.mytunerlib.cellinfo

import com.garlano.mytunerlib.data.local.room.entity.traffic.DownloadModule
import com.garlano.mytunerlib.model2.Variant0
import com.garlano.mytunerlib.player.BackgroundState
import com.garlano.mytunerlib.player.DetailState
import kotlinx.coroutines.coroutineScope

class CoroutineScopeLambda(private val owner: DetailOwner) {
    suspend operator fun invoke(): List<DownloadModule> = coroutineScope {
        val item = Variant0.INSTANCE
        val detailEvent = if (owner.viewModel.stateHolder.stateFlow.value is DetailState) {
            val ts = System.currentTimeMillis()
            DownloadModule(
                source = "player_detail",
                fetchTimestampMs = ts,
                fetchTimestampEpochMs = ts,
                requestedResolutions = item
            )
        } else null
        // The state flow is read a second time here, so a change between the two reads can make
        // both entries appear, or neither.
        val backgroundEvent = if (owner.viewModel.stateHolder.stateFlow.value is BackgroundState) {
            val ts = System.currentTimeMillis()
            DownloadModule(
                source = "playing_in_background",
                fetchTimestampMs = ts,
                fetchTimestampEpochMs = ts,
                requestedResolutions = item
            )
        } else null
        // The list is empty when neither state matches.
        listOfNotNull(detailEvent, backgroundEvent)
    }
}

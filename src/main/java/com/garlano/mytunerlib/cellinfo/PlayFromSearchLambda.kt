/*
 * Builds a play_from_search DownloadModule stamped with the current time and the given mode, but
 * only when the repository's network monitor reports a connection; otherwise returns null.
 */
package com.garlano.mytunerlib.cellinfo

import com.garlano.mytunerlib.data.local.room.entity.traffic.DownloadModule
import com.garlano.mytunerlib.model2.CodedMode

class PlayFromSearchLambda(private val repository: CellInfoRepository, private val codedMode: CodedMode) {
    suspend operator fun invoke(): DownloadModule? {
        val networkMonitor = repository.networkMonitor
        // With permission, the active network info decides, and a null info counts as
        // disconnected.
        val isConnected = if (networkMonitor.isPermitted()) {
            val networkInfo = networkMonitor.getActiveNetworkInfo()
            networkInfo?.connected == true
        } else {
            // Without permission, it asks the monitor about network type 0 instead.
            networkMonitor.isNetworkTypeConnected(0)
        }

        return if (isConnected) {
            // Each timestamp reads the clock on its own, so the two values can differ slightly.
            DownloadModule(
                source = "play_from_search",
                fetchTimestampMs = System.currentTimeMillis(),
                fetchTimestampEpochMs = System.currentTimeMillis(),
                requestedResolutions = codedMode
            )
        } else null
    }
}

/*
 * Records when a volume change began and its first and last normalized volumes.
 */
package com.garlano.ituner.usecases.volume

import java.util.Date

internal data class VolumeChange(
    val startDate: Date,
    val startVolume: Float,
    val endVolume: Float,
) {
    companion object {
        fun startNow(volume: Float) = VolumeChange(Date(), volume, volume)
    }
}

/*
 * Snapshot of a player's initial volume, mute result, duration and URL.
 */
package p.haeg.ads

data class PlayerInfo(
    val initialPlaybackState: VolumeState,
    val wasAbleToMute: Boolean,
    val duration: Long = -1L,
    val videoUrl: String? = null
)

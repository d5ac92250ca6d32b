/*
 * Mutes a Prebid ExoPlayer when muting is enabled and reports the result to an AdEventCallback.
 * attachAd extracts the player from the ad instance. A player that is already playing is muted at
 * once; otherwise a listener mutes it when playback becomes ready. Each mute reports a PlayerInfo
 * with the volume state found before muting and the player's duration. destroy calls cancelJob
 * from PlayerExtractor.
 */
package p.haeg.ads

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import p.haeg.ads.MibeFenLogger.logError
import p.haeg.ads.MibeFenLogger.reportException
import p.haeg.ads.MibeFenLogger.reportFlag

/** @suppress */
internal class PrebidExoPlayerMuter internal constructor(playerParams: PlayerParams) : PlayerExtractor(playerParams),
    AdRefreshCallback {

    override fun attachAd(adInstance: Any?, eventCallback: AdEventCallback) {
        // With muting disabled nothing is flagged or reported.
        if (!AdMuteHelper.isMuteEnabled()) {
            return
        }
        reportFlag("PrebidExoplayerMuter started...", true)
        if (!ClassUtils.isClassAvailable("com.google.android.exoplayer2.ExoPlayer")) {
            logError("com.google.android.exoplayer2.ExoPlayer class does not exists, can not mute player, pleas check player !!!")
            return
        }
        // A null ad instance ends the call silently.
        if (adInstance != null) {
            extractPlayer(ExoPlayer::class.java, adInstance) { exoPlayer: ExoPlayer? ->
                if (exoPlayer != null) {
                    reportFlag("Exoplayer for Prebid was extracted", true)
                    // A playing player is muted and reported right away, with no listener added.
                    if (exoPlayer.isPlaying) {
                        muteAndReport(exoPlayer, eventCallback)
                    } else {
                        if (!ClassUtils.isClassAvailable("com.google.android.exoplayer2.Player")) {
                            // Without the Player class a player that is not playing is never
                            // muted.
                            return@extractPlayer
                        }
                        try {
                            // Fires on every transition to READY and is never removed, so more
                            // than one report can follow; after the first, the volume is 0 and
                            // Muted is reported.
                            exoPlayer.addListener(object : Player.Listener {
                                override fun onPlaybackStateChanged(state: Int) {
                                    super.onPlaybackStateChanged(state)
                                    if (state == Player.STATE_READY) {
                                        muteAndReport(exoPlayer, eventCallback)
                                    }
                                }
                            })
                        } catch (e: Exception) {
                            reportException(e)
                        }
                    }
                }
            }
        }
    }

    private fun muteAndReport(exoPlayer: ExoPlayer, eventCallback: AdEventCallback) {
        val volumeState = muteIfPlaying(exoPlayer)
        reportMuteState(eventCallback, volumeState, exoPlayer.duration)
    }

    /**
     * Returns the state before the call, without checking playback: volume 0.5 is set to 0 and
     * gives UnMuted, while volume 0 is left alone and gives Muted.
     */
    private fun muteIfPlaying(exoPlayer: ExoPlayer): VolumeState {
        if (exoPlayer.volume != 0f) {
            exoPlayer.volume = 0f
            reportFlag("Muted Prebid Exoplayer", true)
            return VolumeState.UnMuted
        }
        return VolumeState.Muted
    }

    private fun reportMuteState(eventCallback: AdEventCallback, volumeState: VolumeState, exoPlayerDuration: Long) {
        // The duration is passed as the player gives it, which can be the library's unset value
        // when it is not yet known.
        eventCallback.onEvent(PlayerInfo(volumeState, true, exoPlayerDuration))
    }

    override fun destroy() {
        cancelJob()
    }

}

/*
 * Mutates a video ad's MediaPlayer and reports a progress event with its duration, falling back to
 * AudioTrackMuter when no MediaPlayer can be extracted.
 */
package p.haeg.ads

import android.media.MediaPlayer
import com.mibefen.sdk.engine.AdSdk

class VideoPlayerMuter(playerParams: PlayerParams) : PlayerExtractor(playerParams), AdRefreshCallback {

    fun reportProgress(player: MediaPlayer, callback: AdEventCallback, duration: Int) {
        muteVolume(player)
        sendEvent(callback, duration)
    }

    override fun attachAd(adObject: Any?, callback: AdEventCallback) {
        // Does nothing when muting is disabled or there is no ad object.
        if (!AdMuteHelper.isMuteEnabled()) return
        adObject ?: return
        extractPlayer(MediaPlayer::class.java, adObject) { player ->
            if (player != null) {
                // A player that is already playing reports at once, except under AdSdk.PANGLE,
                // which waits for the rendering-start info like a player that has not started.
                if (player.isPlaying && params.adSdk != AdSdk.PANGLE) {
                    reportProgress(player, callback, player.duration)
                } else {
                    // Replaces any info listener already set on the player.
                    player.setOnInfoListener { mp, what, _ ->
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            reportProgress(mp, callback, mp.duration)
                        }
                        false
                    }
                }
                // Also mutes right away, so the volume is zero before rendering starts.
                muteVolume(player)
            } else {
                AudioTrackMuter(params).attachAd(adObject, callback)
            }
        }
    }

    fun muteVolume(player: MediaPlayer?) {
        try {
            player?.setVolume(0F, 0F)
            MibeFenLogger.reportFlag("Muted MediaPlayer", true)
        } catch (e: Exception) {
            MibeFenLogger.reportException(e)
        }
    }

    fun sendEvent(callback: AdEventCallback, duration: Int) {
        callback.onEvent(PlayerInfo(VolumeState.Unknown, true, duration.toLong()))
    }

    override fun destroy() {
        cancelJob()
    }

}

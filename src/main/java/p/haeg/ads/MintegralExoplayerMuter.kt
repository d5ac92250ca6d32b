/*
 * Mutes the video player inside a Mintegral ad when muting is enabled. attachAd pulls the SDK's
 * bundled SimpleExoPlayer out of the ad through the PlayerExtractor base. If that class is missing
 * or no player is found, the ad goes to an AudioTrackMuter with an uncacheable reflection config
 * instead. A player that is already playing is muted at once; otherwise a state listener mutes it
 * when playback becomes ready. Each mute reports a PlayerInfo with the earlier volume state and
 * the duration to the callback.
 */
package p.haeg.ads

import com.mbridge.msdk.playercommon.exoplayer2.Player
import com.mbridge.msdk.playercommon.exoplayer2.SimpleExoPlayer
import p.haeg.ads.MibeFenLogger.reportException
import p.haeg.ads.MibeFenLogger.reportFlag

class MintegralExoplayerMuter(params: PlayerParams) : PlayerExtractor(params), AdRefreshCallback {

    /**
     * Copies the params with reflectionId set to UNCACHEABLE, for the AudioTrackMuter fallback
     * only.
     */
    private fun uncacheableConfig() = params.copy(
        reflectionId = AdObjectType.UNCACHEABLE,
    )

    override fun attachAd(ad: Any?, callback: AdEventCallback) {
        if (!AdMuteHelper.isMuteEnabled()) return

        reportFlag("MintegralExoplayerMuter started...", true)
        if (!ClassUtils.isClassAvailable("com.mbridge.msdk.playercommon.exoplayer2.SimpleExoPlayer")) {
            AudioTrackMuter(uncacheableConfig()).attachAd(ad, callback)
            return
        } else if (ad != null) {
            extractPlayer(SimpleExoPlayer::class.java, ad) { player ->
                if (player != null) {
                    reportFlag("Exoplayer for Mintegral was extracted", true)
                    if (player.isPlaying) {
                        muteAndReport(player, callback)
                    } else {
                        if (ClassUtils.isClassAvailable("com.mbridge.msdk.playercommon.exoplayer2.Player")) {
                            try {
                                player.addListener(object : Player.DefaultEventListener() {
                                    override fun onPlayerStateChanged(
                                        playWhenReady: Boolean,
                                        playbackState: Int
                                    ) {
                                        if (playbackState == Player.STATE_READY) {
                                            muteAndReport(player, callback)
                                        }
                                    }
                                })
                            } catch (ex: Exception) {
                                reportException(ex)
                            }
                        }
                    }
                } else AudioTrackMuter(uncacheableConfig()).attachAd(ad, callback)
            }
        }
    }

    private fun muteAndReport(
        player: SimpleExoPlayer,
        callback: AdEventCallback
    ) {
        val state = applyMute(player)
        sendMuteResult(callback, state, player.duration)
    }

    fun applyMute(player: SimpleExoPlayer): VolumeState {
        // The state returned is the one before muting: volume 0.5 is set to 0 and UnMuted is
        // returned, while a volume already at 0 is left alone and Muted is returned.
        return if (player.volume != 0F) {
            player.volume = 0F
            reportFlag("Muted Mintegral Exoplayer", true)
            VolumeState.UnMuted
        } else {
            VolumeState.Muted
        }
    }

    fun sendMuteResult(callback: AdEventCallback, state: VolumeState, duration: Long) {
        callback.onEvent(PlayerInfo(state, true, duration))
    }

    override fun destroy() {
        cancelJob()
    }


}

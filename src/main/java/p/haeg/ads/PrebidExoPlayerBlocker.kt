/*
 * Stops a Prebid ExoPlayer and keeps it stopped. The AdBlockTracker built with this instance
 * receives a function that forwards to block, and release stops that tracker. block takes the
 * player data and checks that the ExoPlayer class is present. It then extracts the player through
 * PlayerExtractor, stops it and clears its media. It also registers a listener that does this
 * again each time playback becomes ready.
 */
package p.haeg.ads

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import p.haeg.ads.MibeFenLogger.logError
import p.haeg.ads.MibeFenLogger.logInfo
import p.haeg.ads.MibeFenLogger.reportException
import p.haeg.ads.MibeFenLogger.reportFlag
import p.haeg.ads.MibeFenLogger.reportSevereFlag
import p.haeg.ads.MibeFenLogger.reportWarningFlag

/** @suppress */
internal class PrebidExoPlayerBlocker internal constructor(
    eventBus: EventBus,
    playerParams: PlayerParams,
) : PlayerExtractor(playerParams), Disposable {

    /**
     * BlockFunctionReference only stores this instance, so handing it over during construction is
     * enough for the tracker to call block later.
     */
    private val blocker = AdBlockTracker(
        eventBus,
        playerParams,
        BlockFunctionReference(this)
    )

    fun block(any: Any?) {
        // Null data is only flagged; no extraction is attempted.
        if (any == null) {
            reportWarningFlag("Prebid Player data is empty, can not perform blocking ov player!", true)
            return
        }
        reportFlag("PrebidExoplayerBlocker started...", true)
        // The class is checked by name before the lambda touches any ExoPlayer type.
        if (!ClassUtils.isClassAvailable("com.google.android.exoplayer2.ExoPlayer")) {
            logError("Class [com.google.android.exoplayer2.ExoPlayer] does not exists, can not block Prebid player, pleas check player!")
            return
        }

        extractPlayer(ExoPlayer::class.java, any) { exoPlayer: ExoPlayer? ->
            if (exoPlayer != null) {
                // Stopped at once, and the listener below stops it again whenever it reaches
                // READY, so a later prepare does not play.
                stopAndClearPlayer(exoPlayer)
                if (!ClassUtils.isClassAvailable("com.google.android.exoplayer2.Player")) {
                    reportSevereFlag("Class [com.google.android.exoplayer2.Player] does not exists, so can not add listener to Prebid player!", true)
                    // The player stays stopped but gets no listener to catch later playback.
                    return@extractPlayer
                }
                try {
                    exoPlayer.addListener(object : Player.Listener {
                        override fun onPlaybackStateChanged(state: Int) {
                            super.onPlaybackStateChanged(state)
                            if (state == Player.STATE_READY) {
                                stopAndClearPlayer(exoPlayer)
                            }
                        }
                    })
                } catch (e: Exception) {
                    reportException(e)
                }
            } else {
                reportSevereFlag("Can not extract [com.google.android.exoplayer2.ExoPlayer] for Prebid, so can not block it!", true)
            }
        }
    }

    private fun stopAndClearPlayer(exoPlayer: ExoPlayer) {
        exoPlayer.stop()
        exoPlayer.clearMediaItems()
        logInfo("Blocked Prebid Exoplayer")
    }

    override fun release() {
        // Only the tracker is stopped; any listener already added stays on the player.
        blocker.stop()
    }
}

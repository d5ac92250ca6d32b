/*
 * Wraps an ExoPlayer behind the AbstractMediaPlayer interface and turns its callbacks into
 * OnStateListener and OnMetadataListener events. The constructor builds the player, optionally
 * with its video renderers disabled, and creates one nested listener. setDataSource must run
 * before prepareAsync, because dataSource is lateinit and reading it unset throws. prepareAsync
 * builds a media source, attaches the listener and sets isPreparing so that the next READY state
 * reports onPrepared. reset detaches the listener. release cuts the listener's back-reference,
 * drops the external listeners and releases the equalizer and the player, after which the adapter
 * cannot be used again.
 */
package com.garlano.mytunercustomplayer.exoplayer

import android.content.Context

import androidx.media3.common.C
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector

import com.garlano.mytunercustomplayer.AbstractMediaPlayer
import com.garlano.mytunercustomplayer.equalizer.AbstractEqualizer

import timber.log.Timber

class ExoPlayerAdapter(
    private val context: Context,
    private val equalizer: AbstractEqualizer,
    disableVideo: Boolean
) : AbstractMediaPlayer {

    private lateinit var exoPlayer: ExoPlayer
    private lateinit var dataSource: String
    private lateinit var playerListener: ExoPlayerListener

    private var currentIcyMetadata = ""
    private var isPreparing = false
    private var isDestroyed = false

    private var onState: AbstractMediaPlayer.OnStateListener? = null
    private var onMetadata: AbstractMediaPlayer.OnMetadataListener? = null

    init {
        initializePlayer(disableVideo)
    }

    /**
     * A nested class with a nullable back-reference, so onDestroy can cut it. Once it is cleared,
     * most callbacks return at once, and onPlayerError's safe call does nothing.
     */
    class ExoPlayerListener(adapter: ExoPlayerAdapter) : Player.Listener {

        private var adapter: ExoPlayerAdapter? = adapter

        fun onDestroy() {
            adapter = null
        }

        /**
         * Only user-requested toggles while READY count. Changes during buffering or preparation,
         * or for other reasons such as audio focus loss, report nothing.
         */
        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            val localAdapter = adapter ?: return
            val state: Int = localAdapter.exoPlayer.playbackState

            if (
                reason == Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST
                && state == Player.STATE_READY
            ) {
                localAdapter.onState?.onPlayPauseChanged()
            }
        }

        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int
        ) {
            val localAdapter = adapter ?: return

            when (reason) {
                // Seeks are not reported while isPreparing is set. This keeps the seek issued by
                // prepareAsync or seekToDefaultPosition from raising onSeekComplete before
                // onPrepared.
                Player.DISCONTINUITY_REASON_SEEK -> {
                    Timber.d("onSeekProcessed() isPreparing => ${localAdapter.isPreparing}")
                    if (localAdapter.isPreparing.not()) {
                        localAdapter.onState?.onSeekComplete()
                    }
                }
            }
        }

        override fun onPlaybackStateChanged(state: Int) {
            Timber.d("onPlaybackStateChanged() => $state")
            val localAdapter = adapter ?: return

            // ICY metadata is kept only through READY and BUFFERING. Reaching IDLE or ENDED clears
            // it.
            if (state != ExoPlayer.STATE_READY && state != ExoPlayer.STATE_BUFFERING) {
                localAdapter.resetMetadata()
            }

            when (state) {
                ExoPlayer.STATE_BUFFERING -> {
                    localAdapter.onState?.onBufferingChanged(true)
                }
                ExoPlayer.STATE_READY -> {
                    // isPreparing makes onPrepared fire once per prepare. A later READY after
                    // rebuffering only reports onBufferingChanged(false).
                    if (localAdapter.isPreparing) {
                        localAdapter.isPreparing = false
                        localAdapter.onState?.onPrepared()
                    }
                    localAdapter.onState?.onBufferingChanged(false)
                }
                ExoPlayer.STATE_ENDED -> {
                    // ENDED and IDLE both clear the flag, so a finished or failed prepare cannot
                    // leave it set. A set flag would keep hiding seek callbacks. An error, for
                    // example, moves the player to IDLE.
                    localAdapter.isPreparing = false
                    localAdapter.onState?.onCompletion()
                }
                ExoPlayer.STATE_IDLE -> {
                    localAdapter.isPreparing = false
                }
            }
        }

        override fun onMetadata(metadata: Metadata) {
            val localAdapter = adapter ?: return

            // Stores the last ICY title. When no IcyInfo entry is present the stored text is
            // emptied, and the listener is still called.
            localAdapter.currentIcyMetadata = metadata.getIcyMetadataString()
            localAdapter.onMetadata?.onMetadataUpdate(localAdapter.currentIcyMetadata)
        }

        override fun onPlayerError(error: PlaybackException) {
            val errorCode = error.errorCode
            val errorMessage = error.errorCodeName
            Timber.e("onPlayerError() => $errorMessage")
            // The listener stays attached after an error, so the owner decides whether to reset.
            adapter?.onState?.onError("LOCAL", errorCode, 0)
        }
    }

    /**
     * The listener is detached and neutralised first, so no callback reaches the adapter while the
     * equalizer and player are torn down.
     */
    override fun release() {
        destroyListeners()
        resetExternalListeners()
        equalizer.release()
        exoPlayer.release()
    }

    override fun setDataSource(path: String?, host: String?, URLType: String?, protocol: String?) {
        dataSource = path.orEmpty()
    }

    override fun prepareAsync(playWhenReady: Boolean, initialPosition: Long) {
        resetMetadata()
        registerListeners()
        isPreparing = true

        val mediaSource: MediaSource = buildMediaSourceFromUri(dataSource)

        // Passing false keeps the current position instead of resetting it, because the explicit
        // seek below decides the start point.
        exoPlayer.setMediaSources(listOf(mediaSource), false)
        exoPlayer.prepare()

        // For example, -1 seeks to the default position, while 30000 seeks to 30 s.
        if (initialPosition < 0) {
            exoPlayer.seekToDefaultPosition()
        } else {
            exoPlayer.seekTo(initialPosition)
        }

        exoPlayer.playWhenReady = playWhenReady
    }

    override fun play() {
        exoPlayer.playWhenReady = true
    }

    override fun pause() {
        exoPlayer.playWhenReady = false
    }

    /**
     * External listeners are kept, but callbacks stop until the next prepareAsync attaches the
     * player listener again.
     */
    override fun reset() {
        exoPlayer.stop()
        exoPlayer.clearMediaItems()
        exoPlayer.playWhenReady = false
        resetMetadata()
        unregisterListeners()
    }

    override fun seekTo(position: Long) {
        exoPlayer.seekTo(position)
    }

    override fun seekToDefaultPosition() {
        // The flag suppresses onSeekComplete for this seek and makes the next READY report
        // onPrepared again.
        isPreparing = true
        exoPlayer.seekToDefaultPosition()
    }

    override fun setVolume(volume: Float) {
        exoPlayer.volume = volume
    }

    /**
     * Playing means playWhenReady is set and the state is READY or BUFFERING. Play requested while
     * ENDED or IDLE returns false, and paused while buffering also returns false.
     */
    override fun isPlaying(): Boolean {
        val playWhenReady = exoPlayer.playWhenReady
        val playbackState = exoPlayer.playbackState

        return when {
            playWhenReady.not() -> {
                false
            }
            else -> {
                when (playbackState) {
                    Player.STATE_IDLE -> false
                    Player.STATE_READY,
                    Player.STATE_BUFFERING -> true
                    else -> false
                }
            }
        }
    }

    override fun isBuffering(): Boolean {
        return exoPlayer.playbackState == Player.STATE_BUFFERING
    }

    /**
     * Returns C.TIME_UNSET while the duration is unknown, as with live streams.
     */
    override fun getDuration(): Long {
        return exoPlayer.duration
    }

    override fun getCurrentPosition(): Long {
        return exoPlayer.currentPosition
    }

    override fun getIcyMetadata(): String {
        return currentIcyMetadata
    }

    override fun setOnStateListener(onState: AbstractMediaPlayer.OnStateListener?) {
        this.onState = onState
    }

    override fun setOnMetadataListener(onMetadata: AbstractMediaPlayer.OnMetadataListener?) {
        this.onMetadata = onMetadata
    }

    override fun initEqualizer() {
        val audioSessionId = exoPlayer.audioSessionId

        // 0 means no audio session has been assigned yet
        if (audioSessionId == 0) {
            return
        }

        equalizer.init(audioSessionId)
    }

    override fun setEqualizerPreset(preset: Short) {
        equalizer.changePreset(preset)
    }

    /**
     * Uses an adaptive track selector and network wake mode, which keeps the CPU and Wi-Fi awake
     * during playback.
     */
    private fun initializePlayer(disableVideo: Boolean) {
        val trackSelector = DefaultTrackSelector(
            context,
            AdaptiveTrackSelection.Factory()
        )

        exoPlayer = ExoPlayer.Builder(context)
            .setTrackSelector(trackSelector)
            .setWakeMode(C.WAKE_MODE_NETWORK)
            .build()
        // media3 1.8 assigns the audio session later, on its playback thread: the equalizer needs it now
        exoPlayer.audioSessionId = Util.generateAudioSessionIdV21(context)

        if (disableVideo) {
            disableVideoStreams(trackSelector)
        }

        // Nothing plays until prepareAsync or play asks for it.
        exoPlayer.playWhenReady = false
        playerListener = ExoPlayerListener(this)
    }

    /**
     * Disables every renderer whose type is video. The edited parameters take effect only when
     * passed back through setParameters.
     */
    private fun disableVideoStreams(trackSelector: DefaultTrackSelector) {
        val parameters = trackSelector
            .buildUponParameters()

        for (i in 0 until exoPlayer.rendererCount) {
            when(exoPlayer.getRendererType(i)) {
                C.TRACK_TYPE_VIDEO -> parameters.setRendererDisabled(i, true)
            }
        }

        trackSelector.setParameters(parameters)
    }

    private fun resetMetadata() {
        currentIcyMetadata = ""
    }

    private fun resetExternalListeners() {
        onState = null
        onMetadata = null
    }

    private fun registerListeners() {
        exoPlayer.addListener(playerListener)
    }

    private fun unregisterListeners() {
        exoPlayer.removeListener(playerListener)
        resetMetadata()
    }

    /**
     * After this, the nested listener ignores any callback that still arrives.
     */
    private fun destroyListeners() {
        exoPlayer.removeListener(playerListener)
        playerListener.onDestroy()
        isDestroyed = true
    }
}

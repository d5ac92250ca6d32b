/*
 * Wraps a local ExoPlayer-based player and an optional Cast player behind one LocalRemotePlayer,
 * and sends every control and status call to whichever of them currentPlayer holds. A subscription
 * to the remote player's connection status drives the switching. On CONNECTING or DISCONNECTING it
 * saves the play state and position. On CONNECTED, NOT_CONNECTED or a stream error it calls
 * switchPlayer, which resets the old player and reloads the last prepared item on the new one
 * using that saved snapshot. Both players report through one InternalPlayerListener that forwards
 * to the registered listeners, and metadata comes only from the local player.
 */
package com.garlano.ituner.media.player

import android.content.Context
import android.util.Log

import com.garlano.ituner.cast.RemoteMediaPlayer
import com.garlano.ituner.media.player.LocalRemotePlayer.ItemInfo
import com.garlano.ituner.media.player.LocalRemotePlayer.PlaybackLocation
import com.garlano.ituner.media.player.cast.GoogleCastPlayerAdapter
import com.garlano.ituner.media.player.listeners.MetadataListener
import com.garlano.ituner.media.player.listeners.PlayerStateListener
import com.garlano.ituner.media.player.listeners.RemoteConnectionListener
import com.garlano.mytunercustomplayer.AbstractMediaPlayer
import com.garlano.mytunercustomplayer.equalizer.AndroidNativeEqualizer
import com.garlano.mytunercustomplayer.exoplayer.ExoPlayerAdapter
import com.garlano.mytunercustomplayer.exoplayer.exceptions.UnsupportedStreamTypeException
import com.google.firebase.crashlytics.FirebaseCrashlytics

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

/**
 * When remotePlayer is null, connection observing is skipped and only the LOCAL location can be
 * used.
 */
class LocalRemotePlayerImpl(
    val context: Context?,
    val localPlayer: AbstractMediaPlayer,
    val remotePlayer: RemoteMediaPlayer?
) : LocalRemotePlayer {

    companion object {
        /**
         * Builds a local ExoPlayer adapter with video disabled and a Cast adapter; a null context
         * throws at the !! before either is made.
         */
        fun create(context: Context?): LocalRemotePlayerImpl {
            return LocalRemotePlayerImpl(
                context = context,
                localPlayer = ExoPlayerAdapter(
                    context = context!!,
                    equalizer = AndroidNativeEqualizer(),
                    disableVideo = true
                ),
                remotePlayer = GoogleCastPlayerAdapter(context)
            )
        }
    }

    // region Variables
    private val internalListener = InternalPlayerListener()

    /**
     * Assigned in init through updatePlaybackLocation, so control and status members can use it
     * without an initialization check.
     */
    private lateinit var currentPlayer: AbstractMediaPlayer
    /**
     * Set only by prepareDataSource; switchPlayer checks isInitialized to decide whether there is
     * an item to reload.
     */
    private lateinit var currentItem: ItemInfo
    private lateinit var playbackLocation: PlaybackLocation
    /**
     * Snapshot taken on CONNECTING or DISCONNECTING and read by switchPlayer's prepareAsync; reset
     * to false and POSITION_UNDEFINED after each switch.
     */
    private var wasPlayingDuringConnectionChange: Boolean = false
    private var currentPositionDuringConnectionChange: Long = POSITION_UNDEFINED

    /**
     * Holds the connection-status subscription so release can clear it.
     */
    private val rxDisposable = CompositeDisposable()
    // endregion

    // region Listeners
    private var stateListener: PlayerStateListener? = null
    override fun getStateListener() : PlayerStateListener? = stateListener
    override fun setStateListener(listener: PlayerStateListener?) { this@LocalRemotePlayerImpl.stateListener = listener }

    private var metadataListener: MetadataListener? = null
    override fun getMetadataListener() : MetadataListener? = metadataListener
    /**
     * Pushes the current local ICY metadata right away, so a new listener does not wait for the
     * next stream update.
     */
    override fun setMetadataListener(listener: MetadataListener?) {
        this@LocalRemotePlayerImpl.metadataListener = listener

        // When subscribing, perpetuate the metadata already gathered, for immediate update
        sendMetadataOnSubscription()
    }

    private var remoteConnectionListener: RemoteConnectionListener? = null
    override fun getRemoteConnectionListener() : RemoteConnectionListener? = remoteConnectionListener
    override fun setRemoteConnectionListener(listener: RemoteConnectionListener?) { this@LocalRemotePlayerImpl.remoteConnectionListener = listener }
    // endregion

    // region Configuration

    init {
        // Must run before anything else here, because it initializes the lateinit currentPlayer
        // and playbackLocation that every other member reads.
        updatePlaybackLocation(PlaybackLocation.LOCAL)

        // Connect with the state callbacks.
        localPlayer.setOnStateListener(internalListener)
        localPlayer.setOnMetadataListener(internalListener)
        // The remote player shares the same state forwarder, but its metadata listener is cleared.
        this.remotePlayer?.let {
            it.setOnStateListener(internalListener)
            // no metadata support in cast!
            it.setOnMetadataListener(null)
        }

        // Observe the remote player connection changes
        observeRemotePlayerConnection()
    }

    private fun observeRemotePlayerConnection() {
        // Without a remote player no status stream exists, and playback stays LOCAL.
        if (remotePlayer == null) return

        val observeRemotePlayer = remotePlayer.observeConnectionStatus()
            .subscribe(
                Consumer { status: RemoteMediaPlayer.ConnectionStatus? ->
                    if (status == null) return@Consumer

                    // Example: the local player is playing at 30000 ms when a cast session starts.
                    // CONNECTING stores true and 30000, then CONNECTED prepares the remote player
                    // with autoplay on and a seek to 30000, then clears both values.
                    when (status) {
                        // The snapshot is read from the player that is still active, before any
                        // switch changes currentPlayer.
                        RemoteMediaPlayer.ConnectionStatus.CONNECTING, RemoteMediaPlayer.ConnectionStatus.DISCONNECTING -> {
                            wasPlayingDuringConnectionChange = isPlaying
                            currentPositionDuringConnectionChange = currentPosition
                        }
                        RemoteMediaPlayer.ConnectionStatus.CONNECTED -> {
                            switchPlayer(PlaybackLocation.REMOTE)
                            remoteConnectionListener?.onConnectionChanged(true, wasPlayingDuringConnectionChange)
                            // The reset must come after switchPlayer, which reads these values;
                            // clearing them earlier would drop the autoplay and seek.
                            wasPlayingDuringConnectionChange = false
                            currentPositionDuringConnectionChange = POSITION_UNDEFINED
                        }
                        RemoteMediaPlayer.ConnectionStatus.NOT_CONNECTED -> {
                            // Moves back to the local player with the same snapshot, so playback
                            // can resume where the remote left off.
                            switchPlayer(PlaybackLocation.LOCAL)
                            remoteConnectionListener?.onConnectionChanged(false, wasPlayingDuringConnectionChange)
                            wasPlayingDuringConnectionChange = false
                            currentPositionDuringConnectionChange = POSITION_UNDEFINED
                        }
                        else -> {}
                    }
                },
                Consumer {
                    // Any stream error falls back to local playback and reports a disconnect, as
                    // NOT_CONNECTED does.
                    Log.e(TAG, "Error while observing remote player connection", it)

                    switchPlayer(PlaybackLocation.LOCAL)
                    remoteConnectionListener?.onConnectionChanged(false, wasPlayingDuringConnectionChange)
                    wasPlayingDuringConnectionChange = false
                    currentPositionDuringConnectionChange = POSITION_UNDEFINED
                }
            )

        rxDisposable.add(observeRemotePlayer)
    }
    // endregion

    // region Player control
    override fun prepareDataSource(item: ItemInfo) {
        // Stored before preparing so a later switchPlayer can reload the same item on the other
        // player.
        currentItem = item

        currentPlayer.let { player ->
            player.reset()
            player.setDataSource(
                streamToPlay = currentItem.streamToPlay,
                title = currentItem.title,
                description = currentItem.subtitle,
                bigImageUrl = currentItem.imageUrl
            )
            // Only UnsupportedStreamTypeException is caught; it is logged to Crashlytics and
            // reported with the "LOCAL" tag even when the remote player is active.
            try {
                player.prepareAsync(
                    shouldAutoPlay = true,
                    seekToPosition = POSITION_UNDEFINED
                )
            } catch (e: UnsupportedStreamTypeException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                stateListener?.onError("LOCAL", 777, e.exoplayerContentType)
            }
        }
    }

    override fun play() {
        currentPlayer.play()
    }

    override fun pause() {
        currentPlayer.pause()
    }

    /**
     * Same effect as reset: the active player is reset, not released.
     */
    override fun stop() {
        currentPlayer.reset()
    }

    override fun seekTo(millis: Long) {
        currentPlayer.seekTo(millis)
    }

    override fun seekToDefaultPosition() {
        currentPlayer.seekToDefaultPosition()
    }

    override fun setVolume(volume: Float) {
        currentPlayer.setVolume(volume)
    }

    override fun reset() {
        currentPlayer.reset()
    }

    /**
     * Releases both players and drops the connection subscription, so no further switches happen
     * afterwards.
     */
    override fun release() {
        localPlayer.release()
        remotePlayer?.release()
        rxDisposable.clear()
    }

    /**
     * Equalizer calls always go to the local player, whichever location is active.
     */
    override fun initEqualizer() {
        localPlayer.initEqualizer()
    }

    override fun setEqualizerPreset(preset: Short) {
        localPlayer.setEqualizerPreset(preset)
    }
    // endregion

    // region Player status
    override val isPlaying: Boolean
        get() = currentPlayer.isPlaying()

    override val isBuffering: Boolean
        get() = currentPlayer.isBuffering()

    override val duration: Long
        get() = currentPlayer.getDuration()

    override val currentPosition: Long
        get() = currentPlayer.getCurrentPosition()

    /**
     * Follows playbackLocation, which changes only through updatePlaybackLocation.
     */
    override val isUsingLocalPlayer: Boolean
        get() = (playbackLocation == PlaybackLocation.LOCAL)
    // endregion

    // region Utils
    private fun updatePlaybackLocation(location: PlaybackLocation) {
        playbackLocation = location
        // REMOTE with a null remotePlayer throws at the !!, so REMOTE may be requested only when a
        // remote player exists.
        currentPlayer = when (location) {
            PlaybackLocation.LOCAL -> localPlayer
            PlaybackLocation.REMOTE -> remotePlayer!!
        }
    }

    /**
     * When called outside a connection change, the snapshot fields hold false and
     * POSITION_UNDEFINED, so the item is reloaded without autoplay or a seek.
     */
    override fun switchPlayer(newLocation: PlaybackLocation) {
        FirebaseCrashlytics.getInstance().log("Changing LocalRemotePlayer  from=$playbackLocation  to=$newLocation")
        // The outgoing player is reset before currentPlayer is repointed, so it stops rather than
        // playing alongside the new one.
        currentPlayer.reset()
        updatePlaybackLocation(newLocation)

        if (::currentItem.isInitialized) { // is media loaded
            currentPlayer.let { player ->
                player.setDataSource(
                    streamToPlay = currentItem.streamToPlay,
                    title = currentItem.title,
                    description = currentItem.subtitle,
                    bigImageUrl = currentItem.imageUrl
                )
                // Autoplay and the seek position come from the connection-change snapshot, not
                // from prepareDataSource's values.
                player.prepareAsync(
                    shouldAutoPlay = wasPlayingDuringConnectionChange,
                    seekToPosition = currentPositionDuringConnectionChange
                )
            }
        }
    }

    private fun sendMetadataOnSubscription() {
        // The remote player provides no metadata, so nothing is sent while it is active.
        if (!isUsingLocalPlayer){
            Log.d(TAG, "Not using local player, abort subscription")
            return
        }

        val metadata = localPlayer.getIcyMetadata()
        metadataListener?.onMetadataUpdate(metadata)
    }
    // endregion

    // region Internal Components
    inner class InternalPlayerListener : AbstractMediaPlayer.OnStateListener, AbstractMediaPlayer.OnMetadataListener {
        override fun onPrepared() {
            stateListener?.onPrepared()
        }

        override fun onBufferingChanged(buffering: Boolean) {
            stateListener?.onBufferingChanged(buffering)
        }

        /**
         * Reads isPlaying from currentPlayer, not from the player that raised the event.
         */
        override fun onPlayPauseChanged() {
            stateListener?.onPlayPauseChanged(isPlaying)
        }

        override fun onCompletion() {
            stateListener?.onCompletion()
        }

        override fun onError(extra: String, what: Int, extra1: Int) {
            stateListener?.onError(extra, what, extra1)
        }

        override fun onSeekComplete() {
            stateListener?.onSeekComplete()
        }

        /**
         * Only the local player can reach this, since the remote player's metadata listener is set
         * to null.
         */
        override fun onMetadataUpdate(metadata: String) {
            metadataListener?.onMetadataUpdate(metadata)
        }
    }
    // endregion
}

/*
 * Declares the playback contract, which hides whether a track plays on a local or a remote player.
 * Callers attach listeners for player state, metadata and remote connection through paired getters
 * and setters, and all of them accept null.
 */
package com.garlano.ituner.media.player

import com.garlano.ituner.media.player.listeners.MetadataListener
import com.garlano.ituner.media.player.listeners.PlayerStateListener
import com.garlano.ituner.media.player.listeners.RemoteConnectionListener

/**
 * Interface for playing tracks. Abstracts the actual implementation of the
 * playback using a remote or a local player.
 */
interface LocalRemotePlayer {
    val isUsingLocalPlayer: Boolean

    fun prepareDataSource(item: ItemInfo)

    fun initEqualizer()

    fun play()

    fun pause()

    fun stop()

    fun getStateListener(): PlayerStateListener?
    fun setStateListener(listener: PlayerStateListener?)

    fun getMetadataListener(): MetadataListener?
    fun setMetadataListener(listener: MetadataListener?)

    fun getRemoteConnectionListener(): RemoteConnectionListener?
    fun setRemoteConnectionListener(listener: RemoteConnectionListener?)

    val duration: Long

    val currentPosition: Long

    val isBuffering: Boolean

    val isPlaying: Boolean

    fun seekTo(time: Long)

    fun seekToDefaultPosition()

    fun setVolume(volume: Float)

    fun release()

    fun reset()

    /**
     * The target is chosen with PlaybackLocation, whose values are LOCAL and REMOTE.
     */
    fun switchPlayer(location: PlaybackLocation)

    fun setEqualizerPreset(preset: Short)

    enum class PlaybackLocation {
        LOCAL,
        REMOTE
    }

    /**
     * This is what prepareDataSource receives: the stream to play, whether seeking applies to it,
     * and the title, subtitle and image URL shown for it.
     */
    class ItemInfo(
        val streamToPlay: String,
        val isSeekable: Boolean,
        val title: String,
        val subtitle: String,
        val imageUrl: String
    )
}

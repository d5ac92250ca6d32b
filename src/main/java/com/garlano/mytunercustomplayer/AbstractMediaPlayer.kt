/*
 * Sets out the contract for a stream player. Callers set a data source, prepare it, and then drive
 * playback, volume, seeking and an equalizer. Results come back through two listeners: state
 * changes and errors go to one, ICY metadata strings to the other.
 */
package com.garlano.mytunercustomplayer

interface AbstractMediaPlayer {
    fun setOnMetadataListener(onMetadataListener: OnMetadataListener?)
    fun setOnStateListener(onStateListener: OnStateListener?)

    fun getIcyMetadata(): String
    fun isBuffering(): Boolean
    fun isPlaying(): Boolean

    fun initEqualizer()
    /**
     * The preset is a Short, the same type that AbstractEqualizer.changePreset takes.
     */
    fun setEqualizerPreset(preset: Short)

    fun setDataSource(streamToPlay: String?, title: String?, description: String?, bigImageUrl: String?)
    fun setVolume(volume: Float)

    /**
     * Player actions
     */
    fun prepareAsync(shouldAutoPlay: Boolean, seekToPosition: Long)
    fun play()
    fun pause()
    fun reset()
    fun release()

    /**
     * Player controls
     */

    fun getCurrentPosition(): Long
    fun getDuration(): Long
    fun seekToDefaultPosition()
    fun seekTo(offset: Long)

    interface OnStateListener {
        fun onCompletion()
        fun onSeekComplete()
        fun onBufferingChanged(buffering: Boolean)
        fun onPlayPauseChanged()
        fun onPrepared()
        // Errors arrive as a descriptive string plus two integer codes.
        fun onError(codeString: String, code: Int, extra: Int)
    }

    interface OnMetadataListener {
        fun onMetadataUpdate(metadata: String)
    }
}

package com.garlano.mytunercustomplayer

interface AbstractMediaPlayer {
    fun setOnMetadataListener(onMetadataListener: OnMetadataListener)
    fun setOnStateListener(onStateListener: OnStateListener)

    fun getIcyMetadata(): String
    val isBuffering: Boolean
    val isPlaying: Boolean

    fun initEqualizer()
    fun setEqualizerPreset(preset: Short)

    fun setDataSource(appVersion: String, url: String, tempUrl: String?, referer: String?)
    fun setVolume(volume: Float)

    /**
     * Player actions
     */
    fun prepareAsync(playWhenReady: Boolean, offset: Long)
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
        fun onError(codeString: String, code: Int, extra: Int)
    }

    interface OnMetadataListener {
        fun onMetadataUpdate(metadata: String)
    }
}

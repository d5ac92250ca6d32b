/*
 * Callback contract for player lifecycle events: prepare, buffering, play/pause, completion,
 * errors and seeks.
 */
package com.garlano.ituner.media.player.listeners

interface PlayerStateListener {
    fun onPrepared()

    fun onBufferingChanged(isBuffering: Boolean)

    fun onPlayPauseChanged(isPlaying: Boolean)

    fun onCompletion()

    fun onError(errorSource: String?, what: Int, extra: Int)

    fun onSeekComplete()
}

/*
 * Plays a bundled MP3 asset once through a MediaPlayer and invokes the caller's callback when
 * playback completes. It holds at most one player: playWarning releases any earlier player before
 * building a new one, and release drops the player entirely. Every operation takes the same lock,
 * so play, stop and release calls from different threads run one at a time on the player.
 */
package com.garlano.ituner.media.service2.dependencies.unavailable

import android.content.Context
import android.media.MediaPlayer
import android.util.Log
import java.io.IOException

class UnavailableSoundImpl(private val context: Context) : UnavailableSound {

    private var mediaPlayer: MediaPlayer? = null
    private val stateLock = Any()

    override fun release() {
        synchronized(stateLock) {
            mediaPlayer?.release()
            mediaPlayer = null
        }
    }

    override fun playWarning(onPlaybackFinished: () -> Unit) {
        synchronized(stateLock) {
            mediaPlayer?.release()

            val afd = context.assets.openFd("station_not_available.mp3")
            try {
                mediaPlayer = MediaPlayer().apply {
                    setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
                    isLooping = false

                    setOnCompletionListener {
                        onPlaybackFinished()
                    }

                    prepare()
                    start()
                }
            } catch (e: IOException) {
                Log.d(TAG, "Error playing the unavailable sound")
            }
        }
    }

    override fun stopWarning() {
        synchronized(stateLock) {
            try {
                // A player in a state that cannot stop, such as one already released, throws
                // IllegalStateException, which is only printed here.
                mediaPlayer?.stop()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }
}

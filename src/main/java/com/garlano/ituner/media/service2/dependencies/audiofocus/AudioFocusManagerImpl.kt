/*
 * Implements the focus contract through AndroidX AudioManagerCompat, asking for full focus for
 * music-stream audio. Each requestFocus() builds a new request whose change listener maps platform
 * focus codes onto the interface callbacks. The request is kept so that abandonFocus() can release
 * it.
 */
package com.garlano.ituner.media.service2.dependencies.audiofocus

import android.content.Context
import android.media.AudioManager
import androidx.media.AudioAttributesCompat
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat
import timber.log.Timber

class AudioFocusManagerImpl(context: Context) : AudioFocusManager {
    private val audioManager: AudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * Null until the first request. Only the latest request is held, so after two requestFocus()
     * calls abandonFocus() releases just the second.
     */
    private var focusRequest: AudioFocusRequestCompat? = null

    override fun requestFocus(focusListener: AudioFocusManager.OnFocusListener): Boolean {
        Timber.d("requested focus")
        val attrs = AudioAttributesCompat.Builder()
            .setLegacyStreamType(AudioManager.STREAM_MUSIC)
            .build()
        focusRequest =
            AudioFocusRequestCompat.Builder(AudioManagerCompat.AUDIOFOCUS_GAIN)
                .setAudioAttributes(attrs)
                .setOnAudioFocusChangeListener(buildListener(focusListener))
                .setWillPauseWhenDucked(false)
                .build()
        val res = AudioManagerCompat.requestAudioFocus(audioManager, focusRequest!!)
        // True only for an immediate grant; any other result code gives false.
        return res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    override fun abandonFocus() {
        Timber.d("abandoned focus")
        // Does nothing if focus was never requested. The request is not cleared afterwards, so a
        // repeated call abandons the same request again.
        focusRequest?.let {
            AudioManagerCompat.abandonAudioFocusRequest(audioManager, it)
        }
    }

    private fun buildListener(focusListener: AudioFocusManager.OnFocusListener): AudioManager.OnAudioFocusChangeListener =
        AudioManager.OnAudioFocusChangeListener { focusChange: Int ->
            when (focusChange) {
                AudioManager.AUDIOFOCUS_LOSS -> {
                    Timber.d("on focus lost (permanent)")
                    focusListener.onFocusLost(AudioFocusManager.LostFocusType.PERMANENT)
                }
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                    Timber.d("on focus lost (transient)")
                    focusListener.onFocusLost(AudioFocusManager.LostFocusType.SHORT)
                }
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                    Timber.d("on focus lost (duck)")
                    focusListener.onFocusLost(AudioFocusManager.LostFocusType.SHORT_CAN_DUCK)
                }
                AudioManager.AUDIOFOCUS_GAIN -> {
                    Timber.d("on focus gained")
                    focusListener.onFocusGained()
                }
            }
        }
}

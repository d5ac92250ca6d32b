/*
 * Watches for content changes and turns each one into a report on the music stream's volume. On
 * every change it reads the stream volume again. Only when the level differs from the last one
 * seen does it tell the listener the new level as a fraction of the maximum and whether the level
 * rose. The last seen level is the only mutable state.
 */
package com.garlano.ituner.media.service2.dependencies.volume

import android.app.Application
import android.content.Context
import android.database.ContentObserver
import android.media.AudioManager
import android.os.Handler

class SystemSettingsContentObserver(
    handler: Handler,
    application: Application,
    private val listener: VolumeListener
) : ContentObserver(handler) {

    fun interface VolumeListener {
        fun onVolumeChanged(volume: Float, increase: Boolean)
    }

    private val audioManager: AudioManager by lazy {
        application.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    private var currentVolume = getVolume()
    private val maxVolume = getMaxVolume().toFloat()

    override fun onChange(selfChange: Boolean) {
        val newVolume = getVolume()
        if (newVolume != currentVolume) {
            val increase = newVolume > currentVolume
            // For example, level 5 of a maximum of 15 is reported as about 0.33.
            val actualVolume = newVolume.toFloat() / maxVolume
            listener.onVolumeChanged(actualVolume, increase)
            currentVolume = newVolume
        }
    }

    private fun getVolume() = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)

    private fun getMaxVolume() = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
}

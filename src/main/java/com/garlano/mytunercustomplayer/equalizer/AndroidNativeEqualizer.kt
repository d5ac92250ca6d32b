/*
 * Implements AbstractEqualizer on top of the platform Equalizer effect.
 */
package com.garlano.mytunercustomplayer.equalizer

import android.media.audiofx.Equalizer

class AndroidNativeEqualizer : AbstractEqualizer {
    private var equalizer: Equalizer? = null

    override fun init(audioSessionId: Int) {
        // Session 0 creates no equalizer, so later calls do nothing.
        if (audioSessionId == 0) {
            return
        }
        equalizer = Equalizer(0, audioSessionId)
        // The effect stays off until a preset is chosen.
        equalizer?.enabled = false
    }

    override fun changePreset(preset: Short) {
        equalizer?.let { eq ->
            if (preset.toInt() == -1) {
                eq.enabled = false
            } else {
                eq.usePreset(preset)
                eq.enabled = true
            }
        }
    }

    override fun release() {
        equalizer?.let { eq ->
            eq.enabled = false
            eq.release()
            // Clearing the field makes later calls do nothing until init runs again.
            equalizer = null
        }
    }
}

/*
 * Sets out the equalizer lifecycle: init with an audio session, change presets, then release.
 */
package com.garlano.mytunercustomplayer.equalizer

interface AbstractEqualizer {
    fun init(audioSessionId: Int)
    fun changePreset(preset: Short)
    fun release()
}

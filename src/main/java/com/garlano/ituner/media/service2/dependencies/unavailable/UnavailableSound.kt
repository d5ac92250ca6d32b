/*
 * Declares playing, stopping and releasing a warning sound, with a callback for when playback
 * finishes.
 */
package com.garlano.ituner.media.service2.dependencies.unavailable

interface UnavailableSound {
    fun release()
    fun playWarning(onPlaybackFinished: () -> Unit)
    fun stopWarning()
}

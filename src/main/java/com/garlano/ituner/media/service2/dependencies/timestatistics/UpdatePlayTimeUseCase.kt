/*
 * Declares a cycle for timing playback: start tracking, then stop and sync, with reset to clear.
 */
package com.garlano.ituner.media.service2.dependencies.timestatistics

interface UpdatePlayTimeUseCase {
    fun startTracking()
    fun stopAndSync()
    fun reset()
}

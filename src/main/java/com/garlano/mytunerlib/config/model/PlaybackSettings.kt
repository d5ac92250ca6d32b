/*
 * Holds playback preferences in an immutable data class. The second constructor accepts nullable
 * arguments and substitutes a fixed default for each null, so partly known settings can still
 * build a complete object.
 */
package com.garlano.mytunerlib.config.model

import com.garlano.mytunerlib.codec.StringCodec

/**
 * No field is validated. For example, volumeLevel and playbackRate are stored as given, and when
 * null they become 1 and 0.0f. defaultSource runs StringCodec.decode only when null is passed.
 */
data class PlaybackSettings(
    @JvmField val shuffleEnabled: Boolean,
    @JvmField val repeatEnabled: Boolean,
    @JvmField val seekStepMs: Long,
    @JvmField val crossfadeEnabled: Boolean,
    @JvmField val fadeDurationMs: Long,
    @JvmField val pauseDelayMs: Long,
    @JvmField val resumeDelayMs: Long,
    @JvmField val maxQueueSize: Int,
    @JvmField val historyTtlMs: Long,
    @JvmField val volumeLevel: Int,
    @JvmField val playbackRate: Float,
    @JvmField val bufferTimeMs: Long,
    @JvmField val defaultSource: String,
    @JvmField val sessionTimeoutMs: Long
) {
    // Missing values fall back to built-in defaults.
    constructor(
        shuffleEnabled: Boolean?,
        repeatEnabled: Boolean?,
        seekStepMs: Long?,
        crossfadeEnabled: Boolean?,
        fadeDurationMs: Long?,
        pauseDelayMs: Long?,
        resumeDelayMs: Long?,
        maxQueueSize: Int?,
        historyTtlMs: Long?,
        volumeLevel: Int?,
        playbackRate: Float?,
        bufferTimeMs: Long?,
        defaultSource: String?,
        sessionTimeoutMs: Long?
    ) : this(
        shuffleEnabled = shuffleEnabled ?: true,
        repeatEnabled = repeatEnabled ?: true,
        seekStepMs = seekStepMs ?: 5466393L,
        crossfadeEnabled = crossfadeEnabled ?: false,
        fadeDurationMs = fadeDurationMs ?: 12654L,
        pauseDelayMs = pauseDelayMs ?: 64864L,
        resumeDelayMs = resumeDelayMs ?: 12456L,
        maxQueueSize = maxQueueSize ?: 102,
        historyTtlMs = historyTtlMs ?: 981L,
        volumeLevel = volumeLevel ?: 1,
        playbackRate = playbackRate ?: 0.0f,
        bufferTimeMs = bufferTimeMs ?: 11250L,
        defaultSource = defaultSource ?: StringCodec.decode("last_reminder_timestamp"),
        sessionTimeoutMs = sessionTimeoutMs ?: 43968438L
    )

    /**
     * Delegates to Any.toString, giving the class name and hash instead of the data-class field
     * listing.
     */
    override fun toString(): String = super.toString()
}

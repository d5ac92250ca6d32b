package com.garlano.mytunerlib.config.model

import com.garlano.mytunerlib.codec.StringCodec

data class PlaybackSettings(
    val shuffleEnabled: Boolean,
    val repeatEnabled: Boolean,
    val seekStepMs: Long,
    val crossfadeEnabled: Boolean,
    val fadeDurationMs: Long,
    val pauseDelayMs: Long,
    val resumeDelayMs: Long,
    val maxQueueSize: Int,
    val historyTtlMs: Long,
    val volumeLevel: Int,
    val playbackRate: Float,
    val bufferTimeMs: Long,
    val defaultSource: String,
    val sessionTimeoutMs: Long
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

    override fun toString(): String = super.toString()
}

/*
 * Holds player tuning values in an immutable data class whose fields Java can read directly. The
 * nullable-argument constructor replaces each null with a fixed default. Only label has no
 * fallback, so callers must always pass it.
 */
package com.garlano.mytunerlib.config

/**
 * Neither constructor checks ranges or that minSizeBytes stays at or below maxSizeBytes, so values
 * pass through as given. For example, a null maxConcurrentLoads becomes 2.
 */
data class PlayerConfig(
    @JvmField val enabled: Boolean,
    @JvmField val timeoutMs: Long,
    @JvmField val retryDelayMs: Long,
    @JvmField val maxAgeMs: Long,
    @JvmField val bufferSize: Int,
    @JvmField val minSizeBytes: Long,
    @JvmField val maxSizeBytes: Long,
    @JvmField val cleanupIntervalMs: Long,
    @JvmField val maxConcurrentLoads: Int,
    @JvmField val eventNames: String,
    @JvmField val label: String
) {
    // Missing values fall back to built-in defaults.
    constructor(
        enabled: Boolean?,
        timeoutMs: Long?,
        retryDelayMs: Long?,
        maxAgeMs: Long?,
        bufferSize: Int?,
        minSizeBytes: Long?,
        maxSizeBytes: Long?,
        cleanupIntervalMs: Long?,
        maxConcurrentLoads: Int?,
        eventNames: String?,
        label: String
    ) : this(
        enabled = enabled ?: true,
        timeoutMs = timeoutMs ?: 34627L,
        retryDelayMs = retryDelayMs ?: 34627L,
        maxAgeMs = maxAgeMs ?: 34627L,
        bufferSize = bufferSize ?: 25,
        minSizeBytes = minSizeBytes ?: 5394735L,
        maxSizeBytes = maxSizeBytes ?: 87947071L,
        cleanupIntervalMs = cleanupIntervalMs ?: 128822L,
        maxConcurrentLoads = maxConcurrentLoads ?: 2,
        eventNames = eventNames ?: EventNames.buildEventNames(),
        label = label
    )

    /**
     * Delegates to Any.toString, so the output is the class name and hash rather than the
     * generated field listing.
     */
    override fun toString(): String = super.toString()
}

/*
 * Holds one immutable set of timing, retry, buffer and size settings. The nullable constructor
 * substitutes a fixed default for each null field except maxBytes, which is the only property that
 * can stay null.
 */
package com.garlano.mytunerlib.config.report

/**
 * The generated equals, hashCode and copy cover all eleven properties, so two configs differing
 * only in maxBytes being null or set are unequal.
 */
data class SettingsConfig(
    val enabled: Boolean,
    val sessionTimeout: Long,
    val maxRetries: Int,
    val ratio: Float,
    val bufferSize: Long,
    val readTimeout: Long,
    val writeTimeout: Long,
    val connectTimeout: Long,
    val pollInterval: Long,
    val cacheTtl: Long,
    val maxBytes: Long?
) {

    // Missing values fall back to their defaults
    constructor(
        enabled: Boolean?,
        sessionTimeout: Long?,
        maxRetries: Int?,
        ratio: Float?,
        bufferSize: Long?,
        readTimeout: Long?,
        writeTimeout: Long?,
        connectTimeout: Long?,
        pollInterval: Long?,
        cacheTtl: Long?,
        maxBytes: Long?
    ) : this(
        enabled ?: false,
        sessionTimeout ?: 21901903L,
        maxRetries ?: 102,
        ratio ?: 2068f,
        bufferSize ?: 188584L,
        readTimeout ?: 43240480L,
        writeTimeout ?: 21602670L,
        connectTimeout ?: 42731957L,
        pollInterval ?: 7205454L,
        cacheTtl ?: 259306029L,
        maxBytes
    )

    /**
     * Declaring toString explicitly stops the data-class version from being generated, so super
     * gives the Any form of class name and hash code and no field values are printed.
     */
    override fun toString(): String = super.toString()
}

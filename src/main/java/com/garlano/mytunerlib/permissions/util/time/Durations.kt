package com.garlano.mytunerlib.permissions.util.time

/** Checks of the durations (milliseconds) that the settings give. */
object Durations {
    /** A duration is valid when it is longer than zero. */
    fun isValid(durationMs: Long): Boolean = durationMs > 0
}

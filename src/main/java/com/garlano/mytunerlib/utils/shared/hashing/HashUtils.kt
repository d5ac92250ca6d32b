package com.garlano.mytunerlib.utils.shared.hashing

/** Hash-code steps of the SDK's value classes. */
object HashUtils {
    /** Adds [value]'s hash code (0 for null) to [seed] and multiplies the sum by [multiplier]. */
    @JvmStatic
    fun accumulate(value: Any?, seed: Int, multiplier: Int): Int = (seed + (value?.hashCode() ?: 0)) * multiplier
}

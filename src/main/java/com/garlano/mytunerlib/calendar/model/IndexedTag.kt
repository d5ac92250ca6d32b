package com.garlano.mytunerlib.calendar.model

import com.garlano.mytunerlib.utils.shared.hashing.HashUtils

/**
 * A value made of an integer [code], a [count] and an optional [label].
 *
 * The [label] is `@Transient`, so it is skipped during serialization, but it
 * still takes part in [equals] and [hashCode]: two values with identical
 * [code]/[count] but different labels compare distinct.
 *
 * @property code integer identifier
 * @property label transient label
 * @property count integer count
 */
class IndexedTag(val code: Int, val count: Int, @Transient val label: String?) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IndexedTag) return false
        if (code != other.code) return false
        if (label != other.label) return false
        return count == other.count
    }

    override fun hashCode(): Int {
        val result = HashUtils.accumulate(label, code * 31, 31)
        return count + result
    }

    override fun toString(): String = super.toString()
}

/*
 * Fully closed range that is also a ClosedRange, delegating start and isEmpty to
 * startInclusive..endInclusive; a start above the end throws InvalidRangeException.
 */
package org.telnovia.kotlinstatistics.range

import kotlin.ranges.ClosedRange

class XClosedRange<T : Comparable<T>>(val startInclusive : T, override val endInclusive: T) : Range<T>, ClosedRange<T> by (startInclusive..endInclusive) {
    init {
        if (startInclusive > endInclusive)
            throw InvalidRangeException("[$startInclusive..$endInclusive] is an invalid XClosedRange!")
    }

    override fun contains(value: T) = value >= startInclusive && value <= endInclusive

    override fun toString() = "[$startInclusive..$endInclusive]"
}

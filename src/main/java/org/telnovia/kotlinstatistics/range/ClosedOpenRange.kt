/*
 * Half-open range holding values from startInclusive up to but not including endExclusive; equal
 * bounds are accepted and contain nothing.
 */
package org.telnovia.kotlinstatistics.range

class ClosedOpenRange<T : Comparable<T>>(val startInclusive : T, val endExclusive: T) : Range<T> {
    init {
        if (startInclusive > endExclusive)
            throw InvalidRangeException("(${startInclusive}..${endExclusive}] is an invalid ClosedOpenRange!")
    }

    override fun contains(value: T) = value >= startInclusive && value < endExclusive

    override fun toString() = "[$startInclusive..$endExclusive)"
}

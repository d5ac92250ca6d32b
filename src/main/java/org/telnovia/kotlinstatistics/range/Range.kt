/*
 * Membership test that the range classes implement for comparable values.
 */
package org.telnovia.kotlinstatistics.range

interface Range<T : Comparable<T>> {
    fun contains(value: T) : Boolean
}

/*
 * Reads the current element of a shared Ref.LongRef, so it sees every write made through
 * LongRefSetter on the same ref.
 */
package com.garlano.mytunerlib.network

import kotlin.jvm.internal.Ref

class LongRefGetter(private val ref: Ref.LongRef) : () -> Long {
    override fun invoke(): Long = ref.element
}

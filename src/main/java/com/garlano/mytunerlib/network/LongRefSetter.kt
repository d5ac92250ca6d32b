/*
 * Writes a value into a shared Ref.LongRef so that readers of the same ref see it.
 */
package com.garlano.mytunerlib.network

import kotlin.jvm.internal.Ref

class LongRefSetter(private val ref: Ref.LongRef) : (Long) -> Unit {
    override fun invoke(value: Long) { ref.element = value }
}

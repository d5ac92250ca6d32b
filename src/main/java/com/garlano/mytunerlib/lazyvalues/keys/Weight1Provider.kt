/*
 * Supplies KeyFormatter's key for index 1, rebuilt on each call.
 */
package com.garlano.mytunerlib.lazyvalues.keys

internal object Weight1Provider : () -> Any? {
    override fun invoke(): Any? = KeyFormatter.keyForIndex(1)
}

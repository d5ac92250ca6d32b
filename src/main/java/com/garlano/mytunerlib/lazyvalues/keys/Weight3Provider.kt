/*
 * Supplies KeyFormatter's key for index 3, rebuilt on each call.
 */
package com.garlano.mytunerlib.lazyvalues.keys

internal object Weight3Provider : () -> Any? {
    override fun invoke(): Any? = KeyFormatter.keyForIndex(3)
}

/*
 * Supplies KeyFormatter's key for index 4, rebuilt on each call.
 */
package com.garlano.mytunerlib.lazyvalues.keys

internal object Weight4Provider : () -> Any? {
    override fun invoke(): Any? = KeyFormatter.keyForIndex(4)
}

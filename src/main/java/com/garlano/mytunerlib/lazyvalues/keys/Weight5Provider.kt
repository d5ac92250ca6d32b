/*
 * Supplies KeyFormatter's key for index 5, rebuilt on each call.
 */
package com.garlano.mytunerlib.lazyvalues.keys

internal object Weight5Provider : () -> Any? {
    override fun invoke(): Any? = KeyFormatter.keyForIndex(5)
}

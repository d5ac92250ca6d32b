/*
 * Supplies KeyFormatter's key for index 2, rebuilt on each call.
 */
package com.garlano.mytunerlib.lazyvalues.keys

internal object Weight2Provider : () -> Any? {
    override fun invoke(): Any? = KeyFormatter.keyForIndex(2)
}

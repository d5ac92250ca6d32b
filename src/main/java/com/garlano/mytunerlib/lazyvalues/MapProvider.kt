/*
 * Returns AppContextHolder's lazyContext value, read anew on every invocation.
 */
package com.garlano.mytunerlib.lazyvalues

internal object MapProvider : () -> Any? {
    override fun invoke(): Any? = AppContextHolder.lazyContext.value
}

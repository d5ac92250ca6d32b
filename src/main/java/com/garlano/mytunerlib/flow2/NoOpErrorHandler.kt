/*
 * Error callback that ignores the throwable, matching SafeRunner's onError type.
 */
package com.garlano.mytunerlib.flow2

object NoOpErrorHandler : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {}
}

/*
 * Runs block, discards its result, and hands any thrown Throwable to onError instead of rethrowing
 * it.
 */
package com.garlano.mytunerlib.flow2

class SafeRunner(
    private val block: () -> Any?,
    private val onError: (Throwable) -> Unit
) : () -> Unit {
    override fun invoke() {
        val result = runCatching { block() }
        result.exceptionOrNull()?.let(onError)
    }
}

package com.garlano.mytunerlib.recovery

import kotlin.coroutines.cancellation.CancellationException

/** A failed step of a retry loop is kept to be retried, except a cancellation, which ends the loop. */
fun <T> recoverFailure(result: Result<T>): Result<T> {
    (result.exceptionOrNull() as? CancellationException)?.let { throw it }
    return result
}

package com.garlano.mytunerlib.coroutines.scope.job.factory

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/** Starts a computation of the SDK in one of its scopes (AppScopes). */
object CoroutineJob {
    fun <T> async(scope: CoroutineScope, block: suspend CoroutineScope.() -> T): Deferred<T> = scope.async(block = block)
}

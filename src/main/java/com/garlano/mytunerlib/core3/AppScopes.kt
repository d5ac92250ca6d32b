package com.garlano.mytunerlib.core3

import com.garlano.mytunerlib.concurrency.task.queue.scope.CoroutineJob
import kotlinx.coroutines.CoroutineScope

/** The SDK's coroutine scopes, on the default dispatcher (DefaultDispatcherLambda). */
object AppScopes {
    @JvmField
    val appScope: CoroutineScope = DefaultDispatcherLambda() as CoroutineScope

    /** The SDK's default scope, as a CoroutineJob. */
    @JvmStatic
    fun defaultScope(): CoroutineJob = CoroutineJob(appScope)

    /** A new scope of its own job, which its owner's clean-ups are registered on. */
    @JvmStatic
    fun create(): CoroutineJob = CoroutineJob(DefaultDispatcherLambda() as CoroutineScope)
}

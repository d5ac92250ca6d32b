package com.garlano.mytunerlib.core.async.coroutines.jobs

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/** A scope of the SDK's work on one dispatcher (DefaultDispatcherLambda, IoDispatcherLambda), under the given parent job. */
class CoroutineJob(dispatcher: CoroutineDispatcher, parent: Job?) : CoroutineScope {
    override val coroutineContext: CoroutineContext = dispatcher + SupervisorJob(parent)
}

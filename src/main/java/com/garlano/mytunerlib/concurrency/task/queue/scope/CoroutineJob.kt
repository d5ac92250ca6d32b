package com.garlano.mytunerlib.concurrency.task.queue.scope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** A scope of the SDK's work (AppScopes.create) that runs registered clean-ups when its job ends. */
class CoroutineJob(scope: CoroutineScope) : CoroutineScope by scope {
    fun register(onEnd: () -> Unit) {
        coroutineContext[Job]?.invokeOnCompletion { onEnd() }
    }

    companion object {
        /** Launches [block] in [job], in [context] or the job's own ([defaults]: the arguments left to their defaults). */
        @JvmStatic
        fun launchDefault(job: CoroutineJob, context: CoroutineContext?, block: suspend () -> Unit, defaults: Int): Job =
            job.launch(context ?: EmptyCoroutineContext) { block() }

        /** [launchDefault] under the name that SessionLauncher calls. */
        @JvmStatic
        fun launch(job: CoroutineJob, context: CoroutineContext?, block: suspend () -> Unit, defaults: Int): Job =
            launchDefault(job, context, block, defaults)
    }
}

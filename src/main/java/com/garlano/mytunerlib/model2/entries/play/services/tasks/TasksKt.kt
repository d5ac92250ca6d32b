/*
 * Bridges Play services Task objects into coroutines. await suspends until the task finishes, and
 * awaitWithTimeout bounds that wait. asDeferred exposes a Task as a Deferred. Both read a finished
 * task directly and otherwise register a completion listener.
 */
package com.garlano.mytunerlib.model2.entries.play.services.tasks

import com.garlano.mytunerlib.utils.shared.android.concurrent.executors.direct.DirectExecutor
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Task

import java.util.concurrent.CancellationException

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

suspend fun <T> awaitWithTimeout(
    task: Task<T>,
    timeoutMillis: Long,
    onTimeout: (TimeoutCancellationException) -> Unit = {}
): T? = try {
    withTimeout(timeoutMillis) {
        task.await()
    }
} catch (e: TimeoutCancellationException) {
    onTimeout(e)
    null
}

fun <T> Task<T>.asDeferred(): Deferred<T> {
    val deferred = CompletableDeferred<T>()
    // The exception is checked before isCanceled, so a failed task completes exceptionally rather
    // than being cancelled.
    if (isComplete) {
        val e = exception
        if (e == null) {
            if (isCanceled) deferred.cancel() else deferred.complete(result)
        } else {
            deferred.completeExceptionally(e)
        }
    } else {
        addOnCompleteListener(DirectExecutor) {
            val e = it.exception
            if (e == null) {
                if (it.isCanceled) deferred.cancel() else deferred.complete(it.result)
            } else {
                deferred.completeExceptionally(e)
            }
        }
    }
    // Expose only the Deferred view of the result
    return object : Deferred<T> by deferred {}
}

suspend fun <T> Task<T>.await(source: CancellationTokenSource? = null): T {
    // fast path
    if (isComplete) {
        val e = exception
        return if (e == null) {
            // A task that was canceled without an exception surfaces as a CancellationException.
            if (isCanceled) throw CancellationException("app_opened_by_calendar_subscription") else result
        } else {
            throw e
        }
    }
    return suspendCancellableCoroutine { cont ->
        addOnCompleteListener(DirectExecutor) {
            val e = it.exception
            if (e == null) {
                if (it.isCanceled) cont.cancel() else cont.resume(it.result)
            } else {
                cont.resumeWithException(e)
            }
        }


        // Cancelling the waiting coroutine cancels source when one is given. Without a source, the
        // task is left running.
        if (source != null) cont.invokeOnCancellation { source.cancel() }
    }
}

/*
 * Stores the resume label and last result for RequestClient.execute. On resume, invokeSuspend
 * re-enters execute with null for every regular argument and this continuation last.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package com.garlano.mytunerlib.network

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Suspension state of RequestClient.execute.
class ExecuteContinuation(
    val owner: RequestClient,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var label: Int = 0
    var result: Result<Any?> = Result.success(null)
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return owner.execute(null, null, null, null, null, null, null, this)
    }
}

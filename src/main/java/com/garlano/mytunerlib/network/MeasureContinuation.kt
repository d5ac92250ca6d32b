/*
 * Keeps RequestClient.measure's state between suspensions: the resume label, a start time, an
 * elapsed value, two shared boolean refs and the owner. On resume, invokeSuspend records the
 * result, flags the label and re-enters measure with this continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package com.garlano.mytunerlib.network

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

// Suspension state of RequestClient.measure.
class MeasureContinuation(
    val client: RequestClient,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var label: Int = 0
    var startTime: Long = 0
    var owner: RequestClient? = null
    var result: Result<Any?> = Result.success(null)
    /**
     * Ref.BooleanRef boxes a boolean so that lambdas can share and change it, and keeping the ref
     * here preserves it across suspensions.
     */
    var outerFlag: Ref.BooleanRef? = null
    var innerFlag: Ref.BooleanRef? = null
    var elapsed: Long = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return client.measure(null, this)
    }
}

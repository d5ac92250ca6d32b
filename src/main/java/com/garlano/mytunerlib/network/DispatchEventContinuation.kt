/*
 * Stores RequestClient.dispatchEvent's resume label, saved locals and last result between
 * suspensions. On resume, invokeSuspend records the result and re-enters dispatchEvent with this
 * continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package com.garlano.mytunerlib.network

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Suspension state of RequestClient.dispatchEvent.
class DispatchEventContinuation(
    val client: RequestClient,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var label: Int = 0
    var owner: RequestClient? = null
    var name: String? = null
    var result: Result<Any?> = Result.success(null)
    var value: String? = null
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Setting the sign bit on label marks this as a resumed call rather than a fresh one.
        label = label or Int.MIN_VALUE
        return client.dispatchEvent(null, this)
    }
}

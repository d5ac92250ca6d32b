/*
 * Saves RequestClient.prepare's label, its IpPreference receiver and its block while the call is
 * suspended. On resume, prepare is called again with nulls and this continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package com.garlano.mytunerlib.network

import com.garlano.mytunerlib.dns.IpPreference

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Suspension state of RequestClient.prepare.
class PrepareContinuation(
    val owner: RequestClient,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var label: Int = 0
    var receiver: IpPreference? = null
    /**
     * The block's parameter and return types are erased to Any?, so callers must cast whatever it
     * returns.
     */
    var block: Function2<Any?, Any?, Any?>? = null
    var result: Result<Any?> = Result.success(null)
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return owner.prepare(null, null, this)
    }
}

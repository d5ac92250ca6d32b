package com.garlano.mytunerlib.cellinfo2

import com.garlano.mytunerlib.flow2.produceUntilClosed
import com.garlano.mytunerlib.phone.PhoneStateManager
import com.garlano.mytunerlib.cellinfo.ResultCallback
import kotlinx.coroutines.channels.ProducerScope

internal class RegisterListenerCoroutine(
    private val owner: PhoneStateMonitor
) {
    suspend operator fun ProducerScope<Collection<Any>>.invoke() {
        val listener = ResultCallback(NonNullListSender(this))
        try {
            (owner.source as PhoneStateManager).register(owner.executor, listener)
        } catch (e: Throwable) {
            close(e)
        }
        produceUntilClosed(RemovePhoneListenerAction(owner, listener))
    }
}

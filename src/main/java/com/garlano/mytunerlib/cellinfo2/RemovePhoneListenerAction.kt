package com.garlano.mytunerlib.cellinfo2

import com.garlano.mytunerlib.phone.PhoneStateManager
import com.garlano.mytunerlib.cellinfo.ResultCallback

internal class RemovePhoneListenerAction(
    private val owner: PhoneStateMonitor,
    private val listener: ResultCallback
) : () -> Unit {
    override fun invoke() {
        (owner.source as PhoneStateManager).unregister(listener)
    }
}

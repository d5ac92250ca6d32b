package com.garlano.mytunerlib.cellinfo2

import android.telephony.PhoneStateListener
import com.garlano.mytunerlib.phone.PhoneStateManager

internal class StopPhoneStateListenerAction(
    private val owner: PhoneStateMonitor,
    private val listener: CellInfoListener
) : () -> Unit {
    override fun invoke() {
        (owner.source as PhoneStateManager).telephonyManager?.listen(
            listener,
            PhoneStateListener.LISTEN_NONE
        )
    }
}

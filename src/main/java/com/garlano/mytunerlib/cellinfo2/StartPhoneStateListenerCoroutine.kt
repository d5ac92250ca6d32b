package com.garlano.mytunerlib.cellinfo2

import android.annotation.SuppressLint
import android.telephony.PhoneStateListener
import com.garlano.mytunerlib.flow2.produceUntilClosed
import com.garlano.mytunerlib.phone.PhoneStateManager
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.withContext

internal class StartPhoneStateListenerCoroutine(
    private val owner: PhoneStateMonitor
) {
    @SuppressLint("MissingPermission")
    suspend operator fun ProducerScope<Collection<Any>>.invoke() {
        val dispatcher = owner.handlerDispatcher.value
        // The listener is created on the handler's thread so it binds to that looper
        val listener = withContext(dispatcher) {
            CellInfoListener(this@invoke)
        }
        try {
            (owner.source as PhoneStateManager).telephonyManager?.listen(
                listener,
                PhoneStateListener.LISTEN_CELL_INFO
            )
        } catch (e: Throwable) {
            close(e)
        }
        produceUntilClosed(StopPhoneStateListenerAction(owner, listener))
    }
}

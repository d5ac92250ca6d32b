package com.garlano.mytunerlib.cellinfo2

import android.content.Context
import android.os.Looper
import android.telephony.CellInfo
import com.garlano.mytunerlib.phone.PhoneStateManager
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** Watches the phone's cells for the SDK: the telephony source, the looper and executor its listeners run on. */
class PhoneStateMonitor(context: Context) {
    val source: Any = PhoneStateManager(context)
    val looper: Looper = Looper.getMainLooper()
    val executor: Executor by lazy { Executors.newSingleThreadExecutor() }
    val handlerDispatcher = lazy(MainHandlerDispatcherProvider(this))

    /** The cells that the phone sees now (none without the location permission). */
    fun fetchCellInfo(): List<CellInfo> = (source as PhoneStateManager).allCellInfo()
}

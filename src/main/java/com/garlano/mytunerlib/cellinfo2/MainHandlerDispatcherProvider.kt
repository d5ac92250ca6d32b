package com.garlano.mytunerlib.cellinfo2

import android.os.Handler
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

internal class MainHandlerDispatcherProvider(
    private val owner: PhoneStateMonitor
) : () -> HandlerDispatcher {
    override fun invoke() = Handler(owner.looper).asCoroutineDispatcher()
}

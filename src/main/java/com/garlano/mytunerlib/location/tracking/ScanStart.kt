package com.garlano.mytunerlib.location.tracking

import com.garlano.mytunerlib.network.flow.StartScanJob
import kotlinx.coroutines.coroutineScope

suspend fun startScan(source: LocationProvider) {
    val monitor = source.repository
    if (!monitor.isPermitted()) return
    if (monitor.started.getAndSet(true)) return
    coroutineScope(StartScanJob(monitor))
}

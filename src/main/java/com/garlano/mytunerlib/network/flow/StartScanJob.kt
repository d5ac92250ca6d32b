package com.garlano.mytunerlib.network.flow

import kotlinx.coroutines.CoroutineScope

/** startScan's job: asks the platform for a Wi-Fi scan (WifiManager.startScan) through the SDK's network monitor. */
class StartScanJob(private val monitor: WifiNetworkMonitor) : suspend CoroutineScope.() -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean = monitor.startWifiScan()
}

package com.garlano.mytunerlib.scan.flow

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import com.garlano.mytunerlib.config.model.MediaItem2
import com.garlano.mytunerlib.core.common.scan.ScanController
import com.garlano.mytunerlib.domain.session.DeviceEventFactory
import com.garlano.mytunerlib.flow.WifiScanUtils
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.FlowCollector

/** Starts a Wi-Fi scan and waits for its results; false where the platform refuses the scan. */
class WifiScanStarter(private val scanner: NearbyScanner) {
    @Suppress("DEPRECATION")
    suspend operator fun invoke(): Boolean {
        val done = CompletableDeferred<Unit>()
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                done.complete(Unit)
            }
        }
        scanner.context.registerReceiver(receiver, IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
        try {
            val started = runCatching { scanner.context.getSystemService(WifiManager::class.java)?.startScan() }
            if (started.getOrNull() != true) return false
            done.await()
            return true
        } finally {
            scanner.context.unregisterReceiver(receiver)
        }
    }
}

/** The Wi-Fi scan results that the platform holds; null where it refuses them (no location permission). */
class ScanResultsFetcher(private val scanner: NearbyScanner) : () -> List<ScanResult>? {
    override fun invoke(): List<ScanResult>? =
        runCatching { scanner.context.getSystemService(WifiManager::class.java)?.scanResults }.getOrNull()
}

/** One Wi-Fi scan: its results are kept as the last batch and handed to the flow as the SDK's records. */
class ScanResultsFlow(
    private val scanner: NearbyScanner,
    private val store: DeviceEventFactory,
    private val timeoutMillis: Long
) {
    @Suppress("DEPRECATION")
    suspend fun FlowCollector<List<MediaItem2>>.runScan() {
        scanner.wifiReceiver()
        val results = scanner.scanSource() ?: return
        results.mapNotNull(WifiScanUtils::timestampOf).maxOrNull()?.let { ScanController.lastBatch = ScanBatch(it, results) }
        val now = scanner.clock()
        val items = results.map {
            MediaItem2(0L, now, it.BSSID, it.SSID, it.level, it.capabilities.orEmpty(), timeoutMillis,
                WifiScanUtils.timestampOf(it) ?: now, scanner.settings.total, false, null)
        }
        if (items.isNotEmpty()) emit(items)
    }
}

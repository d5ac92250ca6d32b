/*
 * Holds the context and settings for nearby-device scanning and builds one merged flow from up to
 * three sources: legacy LE scanning, classic Bluetooth ACTION_FOUND broadcasts and Wi-Fi scan
 * results. A source is used only when its feature is listed in settings.features; Wi-Fi also needs
 * the ACCESS_WIFI_STATE permission. Any source left out becomes an empty flow, and merge
 * interleaves lists from all active sources. Separately, getRecentScan returns a cached or freshly
 * fetched batch only when its timestamp lies within settings.timestamp of settings.total.
 */
package com.garlano.mytunerlib.scan.flow

import android.bluetooth.BluetoothDevice
import android.content.Context
import com.garlano.mytunerlib.config.scan.BluetoothFeature
import com.garlano.mytunerlib.config.scan.BluetoothLeFeature
import com.garlano.mytunerlib.config.scan.WifiFeature
import com.garlano.mytunerlib.config.model.MediaItem2
import com.garlano.mytunerlib.flow.WifiScanUtils
import com.garlano.mytunerlib.flow2.platform.permissions.NetworkStateChecker
import com.garlano.mytunerlib.core.common.scan.ScanController
import com.garlano.mytunerlib.sync3.ItemPage
import com.garlano.mytunerlib.domain.session.DeviceEventFactory
import com.garlano.mytunerlib.domain.session.support.LazyRegistry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge
import kotlin.math.abs

class NearbyScanner(
    val context: Context,
    val settings: ItemPage
) {
    val clock              = CurrentTimeSupplier.INSTANCE_TIME
    val resultStore        = DeviceEventFactory(LazyRegistry())
    val bluetoothReceiver  = BluetoothDiscoveryStarter(this)
    val wifiReceiver       = WifiScanStarter(this)
    val scanSource         = ScanResultsFetcher(this)

    /**
     * The cached ScanController.lastBatch is tried first. With total 10_000 and timestamp 2_000, a
     * batch at 11_500 is returned (gap 1_500), while one at 12_500 (gap 2_500) falls through to a
     * fresh fetch.
     */
    suspend fun getRecentScan(): ScanBatch? {
        val max   = settings.timestamp
        val ref   = settings.total
        val fast  = ScanController.lastBatch
        if (fast != null && abs(fast.timestamp - ref) <= max) return fast

        val raw   = scanSource.invoke()
        // The batch time is the newest timestamp among the results; entries without one are
        // skipped, and if none has one, mts is null.
        val mts   = raw?.mapNotNull(WifiScanUtils::timestampOf)?.maxOrNull()
        // A null or empty fetch gives no batch.
        val batch = if (mts != null && !raw.isNullOrEmpty()) ScanBatch(mts, raw) else null
        // The fetched batch must meet the same window, or null is returned.
        return batch?.takeIf { abs(it.timestamp - settings.total) <= max }
    }

    /**
     * The resultStore parameter shadows the property of the same name; the parameter is what each
     * source receives.
     */
    fun scanFlow(resultStore: DeviceEventFactory, timeoutMillis: Long): Flow<List<MediaItem2>> {
        // Build the per-protocol flows
        val leFlow: Flow<List<MediaItem2>> = if (settings.features.contains(BluetoothLeFeature)) {
            // Inside callbackFlow the producer scope is the receiver, which scanLe needs as its
            // extension receiver.
            callbackFlow { with(LeScanCoroutine(this@NearbyScanner, resultStore, timeoutMillis)) { scanLe() } }
        } else {
            emptyFlow()
        }

        val btFlow: Flow<List<MediaItem2>> = if (settings.features.contains(BluetoothFeature)) {
            // Builds the classic Bluetooth flow from a receiver for ACTION_FOUND, its found-device
            // callback and a discovery stop action.
            callbackFlow(
                BluetoothReceiverFlow(
                    BluetoothDevice.ACTION_FOUND,
                    this@NearbyScanner,
                    BluetoothFoundCallback(this@NearbyScanner, resultStore, timeoutMillis),
                    bluetoothReceiver,
                    BluetoothDiscoveryStopAction(this@NearbyScanner)
                )
            )


        } else {
            emptyFlow()
        }

        val wifiFlow: Flow<List<MediaItem2>> = if (
            settings.features.contains(WifiFeature) &&
            NetworkStateChecker.hasPermission(context, android.Manifest.permission.ACCESS_WIFI_STATE)
        ) {
            // Wi-Fi results come through a plain flow builder rather than a callback-based
            // channel.
            flow { with(ScanResultsFlow(this@NearbyScanner, resultStore, timeoutMillis)) { runScan() } }
        } else {
            emptyFlow()
        }

        // Merge them into a single flow
        return listOf(leFlow, btFlow, wifiFlow).merge()
    }
}

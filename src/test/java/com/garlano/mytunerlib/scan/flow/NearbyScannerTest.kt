package com.garlano.mytunerlib.scan.flow

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Looper
import android.os.SystemClock
import com.garlano.mytunerlib.config.model.MediaItem2
import com.garlano.mytunerlib.config.scan.BluetoothFeature
import com.garlano.mytunerlib.config.scan.BluetoothLeFeature
import com.garlano.mytunerlib.config.scan.WifiFeature
import com.garlano.mytunerlib.domain.session.DeviceEventFactory
import com.garlano.mytunerlib.domain.session.support.LazyRegistry
import com.garlano.mytunerlib.sync3.ItemPage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The scan flow: the platform's Wi-Fi, BLE and classic Bluetooth results become the SDK's records. */
@RunWith(RobolectricTestRunner::class)
class NearbyScannerTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun scanner(reference: Long) =
        NearbyScanner(app, ItemPage(emptyList<Any>(), 0, 60_000, reference, true, false, setOf(WifiFeature, BluetoothLeFeature, BluetoothFeature)))

    @Test
    fun oneScanGivesTheWifiBleAndClassicRecordsAndKeepsTheWifiBatchForItsWindow() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        val accessPoint = ScanResult().apply { @Suppress("DEPRECATION") run { SSID = "home"; BSSID = "aa:bb:cc:dd:ee:01" }; level = -50; timestamp = SystemClock.elapsedRealtime() * 1000 }
        shadowOf(app.getSystemService(WifiManager::class.java)).setScanResults(listOf(accessPoint))
        val adapter = getDeprecatedBluetoothAdapter(app)
        val scanner = scanner(System.currentTimeMillis())

        val records = mutableListOf<MediaItem2>()
        val scope = CoroutineScope(Dispatchers.Unconfined)
        scope.launch { scanner.scanFlow(scanner.resultStore, 30_000).collect { records += it } }
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(adapter).singleLeScanCallback.onLeScan(adapter.getRemoteDevice("00:11:22:33:44:55"), -60, byteArrayOf(2, 1, 6))
        app.sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND)
            .putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice("00:11:22:33:44:66"))
            .putExtra(BluetoothDevice.EXTRA_RSSI, (-70).toShort()))
        shadowOf(Looper.getMainLooper()).idle()
        scope.cancel()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(mapOf("aa:bb:cc:dd:ee:01" to -50, "00:11:22:33:44:55" to -60, "00:11:22:33:44:66" to -70),
            records.associate { it.title to it.trackNumber })
        assertEquals(listOf(false, true, true), records.sortedBy { it.title != "aa:bb:cc:dd:ee:01" }.map { it.explicit })
        assertEquals(listOf(accessPoint), runBlocking { scanner.getRecentScan() }!!.results)
        assertNull(runBlocking { scanner(System.currentTimeMillis() + 3_600_000).getRecentScan() })
        assertFalse(adapter.isDiscovering)
    }

    @Test
    fun aBleResultWithARandomResolvableAddressStandsUnderAStableId() = runBlocking {
        val adapter = getDeprecatedBluetoothAdapter(app)
        val scanner = scanner(0)
        val results = listOf("4A:11:22:33:44:55", "00:11:22:33:44:66", "4A:11:22:33:44:55")
            .map { android.bluetooth.le.ScanResult(adapter.getRemoteDevice(it), null, -40, 0) }
        val records = callbackFlow {
            ScanResultsCoroutine(scanner, results, this, Mutex(), DeviceEventFactory(LazyRegistry()), 5).collectResults()
            awaitClose()
        }.first()
        assertEquals(listOf("command_stop1", "00:11:22:33:44:66", "command_stop1"), records.map { it.title })
    }
}

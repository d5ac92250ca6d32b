/*
 * Maps one batch of Bluetooth LE scan results to items and sends them on a producer channel as a
 * single list. Each mapping runs while holding the mutex passed in, so it cannot overlap other
 * work that locks the same mutex. Results that map to null are dropped, and nothing is sent when
 * the whole batch maps to null.
 */
package com.garlano.mytunerlib.scan.flow

import android.bluetooth.le.ScanResult
import com.garlano.mytunerlib.config.model.MediaItem2
import com.garlano.mytunerlib.flow.bluetooth.scan.BluetoothScanMapper
import com.garlano.mytunerlib.domain.session.DeviceEventFactory
import com.garlano.mytunerlib.sync3.events.ResourceLookup
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.sync.Mutex

class ScanResultsCoroutine(
    private val scanner: NearbyScanner,
    private val scanResults: List<ScanResult>,
    private val producerScope: ProducerScope<List<MediaItem2>>,
    private val mutex: Mutex,
    private val store: DeviceEventFactory,
    private val timestamp: Long
) {
    suspend fun collectResults() {
        val buffer = mutableListOf<MediaItem2>()
        // Read once, so every item in the batch shares the same reference time; nowSupplier still
        // gets a fresh reading for each item.
        val nowMs = System.currentTimeMillis()
        scanResults.forEach { scanResult ->
            val resultListItem: MediaItem2?
            mutex.lock()
            try {
                resultListItem = BluetoothScanMapper.buildRecordAsync(
                    scanResult,
                    nowMs,
                    scanner.settings.total,
                    timestamp,
                    isRandomToStableRPA = true,
                    stableRPAPrefix = "command_stop",
                    idMapper = ResourceLookup(store.resources),
                    nowSupplier = System.currentTimeMillis()
                )
            } finally {
                // Released in finally, so a throwing mapping does not block other users of the
                // shared mutex.
                mutex.unlock()
            }
            resultListItem?.let { buffer.add(it) }
        }
        if (buffer.isNotEmpty()) {
            // trySend does not suspend: on a full or closed channel the whole batch is dropped.
            producerScope.trySend(buffer)
        }
    }
}

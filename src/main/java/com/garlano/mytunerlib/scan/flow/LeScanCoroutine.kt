/*
 * Runs a legacy Bluetooth LE scan inside a channel producer and turns each reported device into a
 * one-item list sent on that channel. The scan callback launches a coroutine per report; each one
 * builds its item while holding a mutex shared by that scan, so builds run one at a time while
 * sends happen outside the lock. If starting the scan throws, the channel is closed with that
 * error. The producer is then handed to produceUntilClosed together with the action that
 * unregisters the callback.
 */
package com.garlano.mytunerlib.scan.flow

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import com.garlano.mytunerlib.config.model.MediaItem2
import com.garlano.mytunerlib.flow2.produceUntilClosed
import com.garlano.mytunerlib.domain.session.DeviceEventFactory
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.sync.Mutex

class LeScanCoroutine(
    private val nearbyScanner: NearbyScanner,
    private val storeOfResults: DeviceEventFactory,
    private val timeoutMillis: Long,
    private val bluetoothAdapter: BluetoothAdapter  = getDeprecatedBluetoothAdapter(nearbyScanner.context)
) {
    companion object {

        private fun launchDeviceScan(
            nearbyScanner: NearbyScanner,
            scope: ProducerScope<List<MediaItem2>>,
            mutex: Mutex,
            storeOfResults: DeviceEventFactory,
            timeoutMillis: Long,
            device: BluetoothDevice?,
            rssi: Int?,
            scanRecord: ByteArray?
        ) {
            // Taken when the callback fires, before the coroutine waits for the lock, so it
            // records when the device was reported; buildEvent also gets a second, later current
            // time.
            val ts = System.currentTimeMillis()
            scope.launch {
                val resultListItem: MediaItem2?
                mutex.lock()
                try {
                    // A null device yields no item, so nothing is sent for that report.
                    resultListItem = device?.let {
                        DeviceEventFactory.buildEvent(
                            device,
                            rssi,
                            scanRecord,
                            ts,
                            nearbyScanner.settings.total,
                            timeoutMillis,
                            System.currentTimeMillis()
                        )
                    }
                } finally {
                    // Releasing in finally keeps a throwing buildEvent from leaving the mutex held
                    // and stalling every later report.
                    mutex.unlock()
                }
                // trySend does not suspend: if the channel is full or closed, this item is
                // dropped.
                resultListItem?.let { scope.trySend(listOf(it)) }
            }
        }
    }

    /**
     * Declared on ProducerScope so the callback can pass this scope on; each call gets a fresh
     * mutex.
     */
    suspend fun ProducerScope<List<MediaItem2>>.scanLe() {
        val mutex = Mutex()

        // 1) The LeScanCallback
        val leCallback = BluetoothAdapter.LeScanCallback { device, rssi, scanRecord ->
            launchDeviceScan(nearbyScanner, this, mutex, storeOfResults, timeoutMillis, device, rssi, scanRecord)
        }

        // 2) Start the scan
        runCatching {
            bluetoothAdapter.startLeScan(leCallback)
        }.onFailure {
            // Closes the channel with the startup error, so collectors see the failure.
            close(it)
        }

        produceUntilClosed(
            StopLeScanAction(bluetoothAdapter, leCallback),
        )
    }
}

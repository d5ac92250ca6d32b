package com.garlano.mytunerlib.scan.flow

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.garlano.mytunerlib.config.model.MediaItem2
import com.garlano.mytunerlib.domain.session.DeviceEventFactory
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/** Starts the classic Bluetooth discovery. */
class BluetoothDiscoveryStarter(private val scanner: NearbyScanner) : () -> Unit {
    @SuppressLint("MissingPermission")
    override fun invoke() {
        getDeprecatedBluetoothAdapter(scanner.context).startDiscovery()
    }
}

/** Ends the classic Bluetooth discovery. */
class BluetoothDiscoveryStopAction(private val scanner: NearbyScanner) : () -> Unit {
    @SuppressLint("MissingPermission")
    override fun invoke() {
        getDeprecatedBluetoothAdapter(scanner.context).cancelDiscovery()
    }
}

/** Turns a found device's broadcast into the SDK's record and hands it to the flow. */
class BluetoothFoundCallback(
    private val scanner: NearbyScanner,
    private val store: DeviceEventFactory,
    private val timeoutMillis: Long
) : (ProducerScope<List<MediaItem2>>, Intent) -> Unit {
    @Suppress("DEPRECATION")
    override fun invoke(scope: ProducerScope<List<MediaItem2>>, intent: Intent) {
        val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE) ?: return
        val rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE).takeIf { it != Short.MIN_VALUE }
        val now = System.currentTimeMillis()
        scope.trySend(listOf(DeviceEventFactory.buildEvent(device, rssi?.toInt(), null, now, scanner.settings.total, timeoutMillis, now)))
    }
}

/** Listens for [action] broadcasts while the discovery runs; the flow's end stops the discovery and the listening. */
class BluetoothReceiverFlow(
    private val action: String,
    private val scanner: NearbyScanner,
    private val onFound: BluetoothFoundCallback,
    private val start: BluetoothDiscoveryStarter,
    private val stop: BluetoothDiscoveryStopAction
) : suspend (ProducerScope<List<MediaItem2>>) -> Unit {
    override suspend fun invoke(scope: ProducerScope<List<MediaItem2>>) {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) = onFound(scope, intent)
        }
        scanner.context.registerReceiver(receiver, IntentFilter(action))
        runCatching { start() }.onFailure { scope.close(it) }
        scope.awaitClose {
            stop()
            scanner.context.unregisterReceiver(receiver)
        }
    }
}

package com.garlano.mytunerlib.flow.bluetooth.scan

import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanResult
import com.garlano.mytunerlib.config.model.MediaItem2
import com.garlano.mytunerlib.domain.session.DeviceEventFactory

/** Maps a scanned device to the fields of its scan record. */
object BluetoothScanMapper {
    /** The device's bond state (none, bonding, bonded) as text; empty where the platform refuses it. */
    @JvmStatic
    fun getStatusKey(device: BluetoothDevice): String = try {
        device.bondState.toString()
    } catch (_: SecurityException) {
        ""
    }

    /**
     * A BLE scan result as the SDK's record, its times in [DeviceEventFactory.buildEvent]'s order. With
     * [isRandomToStableRPA], a resolvable private (random) address stands as [stableRPAPrefix] and [idMapper]'s id for it.
     */
    @JvmStatic
    fun buildRecordAsync(
        result: ScanResult,
        firstVisible: Long,
        delay: Long,
        expires: Long,
        isRandomToStableRPA: Boolean,
        stableRPAPrefix: String,
        idMapper: (String) -> String,
        nowSupplier: Long
    ): MediaItem2? {
        val device = result.device ?: return null
        val record = DeviceEventFactory.buildEvent(device, result.rssi, result.scanRecord?.bytes, firstVisible, delay, expires, nowSupplier)
        val address = record.title ?: return record
        val resolvablePrivate = address.take(2).toIntOrNull(16)?.let { it and 0xC0 == 0x40 } == true
        return if (isRandomToStableRPA && resolvablePrivate) record.copy(title = stableRPAPrefix + idMapper(address)) else record
    }
}

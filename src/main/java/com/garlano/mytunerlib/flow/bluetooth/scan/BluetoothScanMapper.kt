package com.garlano.mytunerlib.flow.bluetooth.scan

import android.bluetooth.BluetoothDevice

/** Maps a scanned device to the fields of its scan record. */
object BluetoothScanMapper {
    /** The device's bond state (none, bonding, bonded) as text; empty where the platform refuses it. */
    @JvmStatic
    fun getStatusKey(device: BluetoothDevice): String = try {
        device.bondState.toString()
    } catch (_: SecurityException) {
        ""
    }
}

package com.garlano.mytunerlib.flow.bluetooth

import android.bluetooth.BluetoothDevice

/** A scanned device's address and name; the name is null where the platform refuses it (no Bluetooth permission). */
object BluetoothUtils {
    @JvmStatic
    fun addressOf(device: BluetoothDevice): String? = device.address

    @JvmStatic
    fun nameOf(device: BluetoothDevice): String? = try {
        device.name
    } catch (_: SecurityException) {
        null
    }
}

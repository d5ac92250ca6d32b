/*
 * Unregisters one legacy LE scan callback from its adapter when invoked, as a no-argument function
 * object.
 */
package com.garlano.mytunerlib.scan.flow

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter

class StopLeScanAction(
    private val adapter: BluetoothAdapter,
    private val callback: BluetoothAdapter.LeScanCallback
) : () -> Unit {
    @SuppressLint("MissingPermission")
    override fun invoke() {
        adapter.stopLeScan(callback)
    }
}

/*
 * Stops the BluetoothLeScanner scan tied to one callback when invoked; a null scanner makes this
 * do nothing.
 */
package com.garlano.mytunerlib.scan.flow

import android.annotation.SuppressLint
import android.bluetooth.le.BluetoothLeScanner

class StopScanAction(
    private val scanner: BluetoothLeScanner?,
    private val scanCallback: BleScanCallback
) : () -> Unit {
    @SuppressLint("MissingPermission")
    override fun invoke() {
        scanner?.stopScan(scanCallback)
    }
}

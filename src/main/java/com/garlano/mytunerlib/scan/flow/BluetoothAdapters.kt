package com.garlano.mytunerlib.scan.flow

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context

/** The device's Bluetooth adapter, through the platform's service or else its deprecated default adapter. */
@Suppress("DEPRECATION")
fun getDeprecatedBluetoothAdapter(context: Context): BluetoothAdapter =
    context.getSystemService(BluetoothManager::class.java)?.adapter ?: BluetoothAdapter.getDefaultAdapter()

package com.garlano.mytunerlib.config.scan

/** The scan kinds a scan's settings ask for ([com.garlano.mytunerlib.sync3.ItemPage.features]). */
object BluetoothLeFeature

object BluetoothFeature

object WifiFeature

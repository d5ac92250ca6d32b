package com.garlano.mytunerlib.scan.flow

import android.net.wifi.ScanResult

/** A Wi-Fi scan's results with the time of the newest one. */
data class ScanBatch(val timestamp: Long, val results: List<ScanResult>)

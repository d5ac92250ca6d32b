package com.garlano.mytunerlib.core.common.scan

import com.garlano.mytunerlib.scan.flow.ScanBatch

/** Holds the last Wi-Fi scan batch that a scan flow received, for the scanner's recent-scan look-up. */
object ScanController {
    @Volatile
    var lastBatch: ScanBatch? = null
}

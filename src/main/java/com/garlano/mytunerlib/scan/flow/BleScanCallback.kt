package com.garlano.mytunerlib.scan.flow

import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult

/** The BLE scanner's callback: hands each result, or batch of results, to [onResults]; a failed scan hands none. */
class BleScanCallback(private val onResults: (List<ScanResult>) -> Unit) : ScanCallback() {
    override fun onScanResult(callbackType: Int, result: ScanResult) = onResults(listOf(result))

    override fun onBatchScanResults(results: MutableList<ScanResult>) = onResults(results)
}

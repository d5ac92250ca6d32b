package com.garlano.mytunerlib.flow

import android.net.wifi.ScanResult
import android.os.SystemClock

object WifiScanUtils {
    /** When the access point was last seen, in wall-clock milliseconds; null where the result has no time. */
    @JvmStatic
    fun timestampOf(result: ScanResult): Long? =
        if (result.timestamp <= 0) null
        else System.currentTimeMillis() - SystemClock.elapsedRealtime() + result.timestamp / 1000
}

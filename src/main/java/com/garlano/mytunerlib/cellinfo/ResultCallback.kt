package com.garlano.mytunerlib.cellinfo

import android.os.Build
import android.telephony.CellInfo
import android.telephony.TelephonyManager
import androidx.annotation.RequiresApi

/** Receives a fresh cell list from the phone (API 29 and later) and hands it to [sink] until it is closed. */
@RequiresApi(Build.VERSION_CODES.Q)
class ResultCallback(private val sink: (List<Any?>?) -> Unit) : TelephonyManager.CellInfoCallback() {
    @Volatile
    var closed = false

    override fun onCellInfo(cellInfo: MutableList<CellInfo>) {
        if (!closed) sink(cellInfo)
    }
}

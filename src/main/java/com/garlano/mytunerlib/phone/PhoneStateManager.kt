package com.garlano.mytunerlib.phone

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.telephony.CellInfo
import android.telephony.TelephonyManager
import androidx.annotation.RequiresApi
import com.garlano.mytunerlib.cellinfo.ResultCallback
import java.util.concurrent.Executor

/** The phone's telephony service for the SDK's cell collectors; null where the device has none. */
@SuppressLint("MissingPermission")
class PhoneStateManager(context: Context) : com.garlano.mytunerlib.permissions.PhoneStateSource {
    val telephonyManager: TelephonyManager? =
        context.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager

    /** The cells that the phone sees now, or none when it tells none or the permission is missing. */
    fun allCellInfo(): List<CellInfo> =
        try {
            telephonyManager?.allCellInfo.orEmpty()
        } catch (e: SecurityException) {
            emptyList()
        }

    /** Asks the phone for a fresh cell list, given to [callback] on [executor] (API 29 and later). */
    @RequiresApi(Build.VERSION_CODES.Q)
    fun register(executor: Executor, callback: ResultCallback) {
        telephonyManager?.requestCellInfoUpdate(executor, callback)
    }

    /** A cell-info request answers once: nothing stays registered, so its callback only stops passing lists on. */
    fun unregister(callback: ResultCallback) {
        callback.closed = true
    }
}

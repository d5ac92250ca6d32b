package com.garlano.mytunerlib.flow2.network.state

import android.content.Context
import android.net.ConnectivityManager

/** Whether the device has a connection; null when it cannot be told. */
object NetworkStateChecker {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun isConnected(context: Context): Boolean? = runCatching {
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?)?.activeNetworkInfo?.isConnected ?: false
    }.getOrNull()
}

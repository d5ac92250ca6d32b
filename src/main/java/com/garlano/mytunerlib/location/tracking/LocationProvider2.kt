package com.garlano.mytunerlib.location.tracking

import android.content.Context
import com.garlano.mytunerlib.lazyvalues.ConfigFactory
import com.garlano.mytunerlib.network.flow.WifiNetworkMonitor

/** The SDK's location tracking source; ConfigLookupFunction builds its "auto_start" pending intent from [context]. */
class LocationProvider2(val context: Context) {
    /** The network monitor whose Wi-Fi scan startScan starts, made as ConfigFactory makes it. */
    val repository: WifiNetworkMonitor by lazy { ConfigFactory.create(context, false) }
}

package com.garlano.mytunerlib.network2

import com.garlano.mytunerlib.network.flow.WifiNetworkMonitor

/** The owner of the network monitor whose state StateSnapshotLambda records. */
interface NetworkStateHolder {
    val monitor: WifiNetworkMonitor
}

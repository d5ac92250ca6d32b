package com.garlano.mytunerlib.cellinfo

import com.garlano.mytunerlib.network.flow.WifiNetworkMonitor
import java.util.concurrent.atomic.AtomicBoolean

/** What the cell lambdas read: the network monitor, and the flag that holds their work back while set. */
interface CellInfoRepository {
    val networkMonitor: WifiNetworkMonitor
    val suppressed: AtomicBoolean
}

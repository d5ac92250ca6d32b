package com.garlano.mytunerlib.core.records.queue.net

import android.content.Context
import com.garlano.mytunerlib.common.app.modules.items.AvailableState
import com.garlano.mytunerlib.common.app.modules.items.DisconnectedState
import com.garlano.mytunerlib.flow2.network.state.NetworkStateChecker
import com.garlano.mytunerlib.sync.NetworkFlowElement

/** The device's connection when a request goes out: [AvailableState] or [DisconnectedState]. */
abstract class ConnectionType : NetworkFlowElement {
    companion object {
        /** An unknown state counts as available, as ConnectivityStateProvider tells it. */
        @JvmStatic
        fun current(context: Context): ConnectionType =
            if (NetworkStateChecker.isConnected(context) == false) DisconnectedState else AvailableState
    }
}

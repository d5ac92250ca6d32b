/*
 * Maps the owner's connectivity to a flow element each time it is invoked, using
 * NetworkStateChecker on the owner's context.
 */
package com.garlano.mytunerlib.sync

import com.garlano.mytunerlib.common.app.modules.items.AvailableState
import com.garlano.mytunerlib.common.app.modules.items.DisconnectedState
import com.garlano.mytunerlib.flow2.network.state.NetworkStateChecker

internal class ConnectivityStateProvider(
    private val owner: UserDataSyncer,
) : () -> NetworkFlowElement {
    override fun invoke(): NetworkFlowElement {
        // Read fresh on every call; no result is cached between invocations.
        val isConnected = NetworkStateChecker.isConnected(owner.context)
        // An unknown state (null) is treated as available.
        return if (isConnected == false) {
            DisconnectedState
        } else {
            AvailableState
        }
    }
}

/*
 * Translates listener events into CodedMode values, pairing each event object with one fixed mode
 * object; mapWifiEvent reuses the general mapping rather than a separate table.
 */
package com.garlano.mytunerlib.permissions

import com.garlano.mytunerlib.model.ActivityMode
import com.garlano.mytunerlib.model2.CodedMode
import com.garlano.mytunerlib.model.ConnectedMode
import com.garlano.mytunerlib.model.DisconnectedMode
import com.garlano.mytunerlib.model.IdleMode
import com.garlano.mytunerlib.model.StoppedMode
import com.garlano.mytunerlib.model.WifiMode
import com.garlano.mytunerlib.permissions.events.DisconnectedEvent
import com.garlano.mytunerlib.permissions.events.state.IdleEvent
import com.garlano.mytunerlib.permissions.events.state.StoppedEvent
import com.garlano.mytunerlib.permissions.events.state.listener.ActivityEvent
import com.garlano.mytunerlib.permissions.events.state.listener.ConnectedEvent
import com.garlano.mytunerlib.permissions.events.state.listener.Listener

object PermissionMapper {
        /**
         * Each branch compares the listener against an event object with equals, so the first
         * match decides; for example, ConnectedEvent gives ConnectedMode.
         */
        fun mapPermission(listener: Listener): CodedMode = when (listener) {
            IdleEvent -> IdleMode
            ConnectedEvent -> ConnectedMode
            WifiEvent -> WifiMode
            ActivityEvent -> ActivityMode
            DisconnectedEvent -> DisconnectedMode
            StoppedEvent -> StoppedMode
            // Listener's events stand in four packages, so it can't be sealed: this branch is never taken.
            else -> throw NoWhenBranchMatchedException()
        }

        /**
         * Takes a WifiEvent and returns whatever mapPermission gives for it, with no mapping of
         * its own.
         */
        fun mapWifiEvent(event: WifiEvent): CodedMode = mapPermission(event)
    }

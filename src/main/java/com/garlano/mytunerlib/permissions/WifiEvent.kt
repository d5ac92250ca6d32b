package com.garlano.mytunerlib.permissions

import com.garlano.mytunerlib.permissions.state.flow.checks.Listener

/** A Wi-Fi change that SourceFlowCollector turns into a mode (PermissionMapper: WifiMode). */
object WifiEvent : Listener

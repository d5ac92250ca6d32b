package com.garlano.mytunerlib.permissions.state.flow.checks

import android.content.Context

/** The clock that ConfigFactory hands to the network monitor; nothing reads it yet. */
class ClockSource(private val context: Context) : com.garlano.mytunerlib.permissions.check.base.result.Clock

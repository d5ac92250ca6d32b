package com.garlano.mytunerlib.permissions.events.state.listener

import com.garlano.mytunerlib.permissions.state.playback.PlaybackState

/** The one listener type, as TrackSource names it. */
typealias Listener = com.garlano.mytunerlib.permissions.state.flow.checks.Listener

/** The connection event, as MediaEventMapper names it. */
typealias ConnectedEvent = com.garlano.mytunerlib.permissions.events.source.connected.ConnectedEvent

/** The player became active (PermissionMapper: ActivityMode). */
object ActivityEvent : PlaybackState

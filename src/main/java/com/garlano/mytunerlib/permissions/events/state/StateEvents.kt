package com.garlano.mytunerlib.permissions.events.state

import com.garlano.mytunerlib.permissions.state.playback.PlaybackState

/** The player went idle (PermissionMapper: IdleMode). */
object IdleEvent : PlaybackState

/** The player stopped (PermissionMapper: StoppedMode). */
object StoppedEvent : PlaybackState

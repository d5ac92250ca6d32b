package com.garlano.mytunerlib.permissions.events

import com.garlano.mytunerlib.lazyvalues.TrackSource

/** A track source disconnected (MediaEventMapper: Variant2Index; PermissionMapper: DisconnectedMode). */
object DisconnectedEvent : TrackSource

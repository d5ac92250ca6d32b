package com.garlano.mytunerlib.permissions.events.source.connected

import com.garlano.mytunerlib.lazyvalues.TrackSource

/** A track source connected (MediaEventMapper: Variant1Index; PermissionMapper: ConnectedMode). */
object ConnectedEvent : TrackSource

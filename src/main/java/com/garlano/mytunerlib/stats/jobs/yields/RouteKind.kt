package com.garlano.mytunerlib.stats.jobs.yields

/** Where the playback goes: on the device, to a remote player, or to an external one. */
sealed class RouteKind

object LocalRouteKind : RouteKind()

object RemoteRouteKind : RouteKind()

object ExternalRouteKind : RouteKind()

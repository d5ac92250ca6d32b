package com.garlano.mytunerlib.exchange.http.dto

import com.garlano.mytunerlib.session.PlaybackRoute

/** Where the player's connection plays: its [route]. */
class RouteEndpoint(private val route: PlaybackRoute) {
    fun route(): PlaybackRoute = route
}

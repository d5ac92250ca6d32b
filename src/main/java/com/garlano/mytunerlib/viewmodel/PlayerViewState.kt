package com.garlano.mytunerlib.viewmodel

import com.garlano.mytunerlib.exchange.http.dto.RouteEndpoint

/** The player as its screen shows it: the controller that plays and where it plays to. */
class PlayerViewState(val player: Player) {
    class Player(val controller: Controller)

    class Controller(private val endpoint: RouteEndpoint) {
        fun endpoint() = endpoint
    }
}

package com.garlano.mytunerlib.player


/** The player's state as its view model holds it; DetailState and BackgroundState are the two that events record. */
interface State0

object DetailState : State0

object BackgroundState : State0

/** The owner of the player's stored state, which PlayerStateLambda loads. */
interface PlayerStateSource {
    val state: Store

    fun interface Store {
        suspend fun load(): State0
    }
}

/** A player event that PlayerEventMapper records under its name. */
sealed interface PlayerEvent

object PlayedRadio : PlayerEvent

object PlayerControls : PlayerEvent

/** An event's name, as PlayerEventMapper's own `when` gives it. */
typealias EventNameMapper = (PlayerEvent) -> String

package com.garlano.mytunerlib.session

import com.garlano.mytunerlib.session.content.TimedEvent

/** A change of the player's state, uploaded as an events.TransitionPayload. */
class TransitionEvent(val id: Long, val type: String, val time: Long, val fromState: State, val toState: State) :
    TimedEvent {
    class State(val code: Int)

    override fun id() = id

    override fun createdAt() = time

    override fun timestamp() = time

    override fun eventName() = type
}

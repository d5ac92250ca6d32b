package com.garlano.mytunerlib.core.records.queue.net.user

import com.garlano.mytunerlib.model.items.registry.EventTable
import com.garlano.mytunerlib.session.content.TimedEvent

/** A use of one of the player's controls (its event name, e.g. player_detail), uploaded as an InteractionPayload. */
class InteractionEvent(val id: Long, val type: String, val time: Long, val source: Source) : TimedEvent {
    class Source(val code: Int)

    override fun id() = id
    override fun eventName() = type
    override fun createdAt() = time
    override fun timestamp() = time

    companion object {
        @JvmField val TABLE = EventTable("interaction_events", InteractionEvent::class.java)
    }
}

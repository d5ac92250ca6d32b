package com.garlano.mytunerlib.core.records.queue.net

import com.garlano.mytunerlib.model.items.registry.EventTable
import com.garlano.mytunerlib.session.content.TimedEvent

/** A count that the SDK recorded (of [unit]), uploaded as a CounterPayload. */
class CounterEvent(val id: Long, val type: String, val time: Long, val count: Int, val unit: Unit) : TimedEvent {
    class Unit(val code: Int)

    override fun id() = id
    override fun eventName() = type
    override fun createdAt() = time
    override fun timestamp() = time

    companion object {
        @JvmField val TABLE = EventTable("counter_events", CounterEvent::class.java)
    }
}

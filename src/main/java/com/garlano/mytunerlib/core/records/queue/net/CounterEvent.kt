package com.garlano.mytunerlib.core.records.queue.net

import com.garlano.mytunerlib.model.StoredEvent
import com.garlano.mytunerlib.model.items.registry.EventTable

/** A count that the SDK recorded (of [unit]), uploaded as a CounterPayload. */
class CounterEvent(val id: Long, val type: String, val time: Long, val count: Int, val unit: Unit) : StoredEvent {
    class Unit(val code: Int)

    override fun id() = id

    companion object {
        @JvmField val TABLE = EventTable("counter_events", CounterEvent::class.java)
    }
}

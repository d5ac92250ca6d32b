package com.garlano.mytunerlib.session.content

import com.garlano.mytunerlib.model.items.registry.EventTable

/** Content that the user opened ([reference], [label]), uploaded as an events.ContentPayload. */
class ContentEvent(
    val id: Long, val type: String, val time: Long, val label: String?, val reference: String?, val category: Category
) : TimedEvent {
    class Category(val code: Int)

    override fun id() = id

    override fun createdAt() = time

    override fun timestamp() = time

    override fun eventName() = type

    companion object {
        @JvmField val TABLE = EventTable("content_events", ContentEvent::class.java)
    }
}

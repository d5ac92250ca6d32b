package com.garlano.mytunerlib.core.records

import com.garlano.mytunerlib.model.items.registry.EventTable
import com.garlano.mytunerlib.session.EventOrigin
import com.garlano.mytunerlib.session.PlaybackRoute
import com.garlano.mytunerlib.session.content.TimedEvent

/** A message that the server sent back (a failed purchase or the previous radio), with where the playback went. */
class FeedbackEvent(
    val message: String, val type: String, val time: Long, val endTime: Long, val origin: EventOrigin,
    val route: PlaybackRoute, val id: Long = 0L
) : TimedEvent {
    override fun id() = id
    override fun eventName() = type
    override fun createdAt() = time
    override fun timestamp() = time

    companion object {
        @JvmField val TABLE = EventTable("feedback_events", FeedbackEvent::class.java)
    }
}

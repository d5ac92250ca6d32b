package com.garlano.mytunerlib.events.entities.settings

import com.garlano.mytunerlib.model.StoredEvent

/** A reminder kept among the SDK's records; not uploaded as an event. */
class ReminderRecord(val id: Long) : StoredEvent {
    override fun id() = id
}

package com.garlano.mytunerlib.usage

import com.garlano.mytunerlib.model.StoredEvent
import com.garlano.mytunerlib.session.EventOrigin

/** A choice among listed entries that the user made, uploaded as a SelectionPayload. */
class SelectionEvent(val id: Long, val type: String, val time: Long, val origin: EventOrigin, val entries: List<Entry>) :
    StoredEvent {
    class Entry(val index: Int, val value: String?, val label: String?)

    override fun id() = id
}

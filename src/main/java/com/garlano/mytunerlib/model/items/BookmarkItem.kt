package com.garlano.mytunerlib.model.items

import com.garlano.mytunerlib.model.StoredEvent

/** A bookmark kept among the SDK's records; not uploaded as an event. */
class BookmarkItem(val id: Long) : StoredEvent {
    override fun id() = id
}

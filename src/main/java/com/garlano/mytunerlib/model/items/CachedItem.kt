package com.garlano.mytunerlib.model.items

import com.garlano.mytunerlib.model.StoredEvent

/** A cached entry kept among the SDK's records; not uploaded as an event. */
class CachedItem(val id: Long) : StoredEvent {
    override fun id() = id
}

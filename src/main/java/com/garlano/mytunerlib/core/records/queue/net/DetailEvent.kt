package com.garlano.mytunerlib.core.records.queue.net

import com.garlano.mytunerlib.model.StoredEvent

/** A named detail that the SDK recorded with its status, uploaded as a DetailEventPayload. */
class DetailEvent(
    val id: Long, val type: String, val time: Long, val name: String?, val detail: String?, val status: Status,
    val note: String?
) : StoredEvent {
    class Status(val code: Int)

    override fun id() = id
}

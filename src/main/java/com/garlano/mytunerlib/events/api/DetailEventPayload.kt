package com.garlano.mytunerlib.events.api

import com.garlano.mytunerlib.exchange.http.EventPayload

/** A core.records.queue.net.DetailEvent as it is uploaded. */
class DetailEventPayload(
    type: String, val time: Long, val name: String?, val detail: String?, val status: Int, val note: String?,
    val countryCode: Int?
) : EventPayload(type)

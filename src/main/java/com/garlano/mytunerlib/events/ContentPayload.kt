package com.garlano.mytunerlib.events

import com.garlano.mytunerlib.exchange.http.EventPayload

/** A session.content.ContentEvent as it is uploaded (its label left out on a flush). */
class ContentPayload(
    type: String, val time: Long, val label: String?, val reference: String?, val category: Int, val countryCode: Int?
) : EventPayload(type)

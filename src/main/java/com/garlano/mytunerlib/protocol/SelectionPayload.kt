package com.garlano.mytunerlib.protocol

import com.garlano.mytunerlib.exchange.http.EventPayload
import com.garlano.mytunerlib.protocol.requests.payloads.SelectionEntryPayload

/** A usage.SelectionEvent as it is uploaded. */
class SelectionPayload(
    type: String, val time: Long, val origin: Int, val entries: List<SelectionEntryPayload>, val countryCode: Int?
) : EventPayload(type)

package com.garlano.mytunerlib.events.api

import com.garlano.mytunerlib.exchange.http.EventPayload

/** A core.records.queue.net.user.InteractionEvent as it is uploaded. */
class InteractionPayload(type: String, val time: Long, val source: Int, val countryCode: Int?) : EventPayload(type)

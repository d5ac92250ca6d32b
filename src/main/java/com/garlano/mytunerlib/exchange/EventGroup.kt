package com.garlano.mytunerlib.exchange

import com.garlano.mytunerlib.exchange.http.EventPayload

/** The uploaded events of one [type]. */
class EventGroup(val type: String, val payloads: List<EventPayload>)

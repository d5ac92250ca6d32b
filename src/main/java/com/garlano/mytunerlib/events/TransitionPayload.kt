package com.garlano.mytunerlib.events

import com.garlano.mytunerlib.exchange.http.EventPayload

/** A session.TransitionEvent as it is uploaded. */
class TransitionPayload(type: String, val time: Long, val fromState: Int, val toState: Int, val countryCode: Int?) :
    EventPayload(type)

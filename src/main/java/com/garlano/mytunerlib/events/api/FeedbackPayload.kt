package com.garlano.mytunerlib.events.api

import com.garlano.mytunerlib.exchange.http.EventPayload

/** A core.records.FeedbackEvent as it is uploaded. */
class FeedbackPayload(
    type: String, val time: Long, val message: String, val origin: Int, val route: Int, val countryCode: Int?
) : EventPayload(type)

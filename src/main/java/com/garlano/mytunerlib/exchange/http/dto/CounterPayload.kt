package com.garlano.mytunerlib.exchange.http.dto

import com.garlano.mytunerlib.exchange.http.EventPayload

/** A core.records.queue.net.CounterEvent as it is uploaded. */
class CounterPayload(type: String, val time: Long, val count: Int, val unit: Int, val countryCode: Int?) :
    EventPayload(type)

package com.garlano.mytunerlib.exchange.http

/** A core.UserAction as it is uploaded. */
class UserActionPayload(
    type: String, val time: Long, val screen: String?, val itemId: Long?, val position: Int?, val section: String?,
    val label: String?, val extra: String?, val origin: Int, val countryCode: Int?
) : EventPayload(type)

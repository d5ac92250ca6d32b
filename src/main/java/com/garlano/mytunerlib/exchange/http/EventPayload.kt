package com.garlano.mytunerlib.exchange.http

/** One of the SDK's events as it is uploaded, under its (encoded) event [type]. */
abstract class EventPayload(val type: String) {
    fun eventType(): String = type
}

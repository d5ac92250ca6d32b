package com.garlano.mytunerlib.protocol.content

import com.garlano.mytunerlib.exchange.http.EventPayload

/** A model.LocationSample as it is uploaded, with what was playing and what the server told around its time. */
class LocationPayload(
    type: String, val time: Long, val latitude: Double, val longitude: Double, val provider: String?,
    val altitude: Double?, val accuracy: Float?, val speed: Float?, val bearing: Float?, val verticalAccuracy: Float?,
    val sourceType: String?, val count: Int?, val isPrimary: Boolean, val previousMessage: String?,
    val previousTime: Long?, val failedMessage: String?, val failedTime: Long?, val contentReference: String?,
    val contentLabel: String?, val contentTime: Long?, val countryCode: Int?
) : EventPayload(type)

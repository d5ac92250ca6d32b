package com.garlano.mytunerlib.location.manager.request

/** A point of a location fix with the fix's time. */
data class GeoPoint(val latitude: Double, val longitude: Double, val time: Long)

package com.garlano.mytunerlib.modes.geo.util

import android.location.Location

object LocationUtils {
    /** A fix whose coordinates are not a number, out of range, or the 0/0 that a provider gives for no fix. */
    fun isInvalid(location: Location): Boolean {
        val lat = location.latitude
        val lng = location.longitude
        return lat.isNaN() || lng.isNaN() || lat !in -90.0..90.0 || lng !in -180.0..180.0 || (lat == 0.0 && lng == 0.0)
    }
}

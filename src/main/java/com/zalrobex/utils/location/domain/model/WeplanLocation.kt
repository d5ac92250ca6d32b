package com.zalrobex.utils.location.domain.model

import com.zalrobex.utils.date.WeplanDate

/** A location fix and the client (gms, hms) that gave it. */
interface WeplanLocation {
    val latitude: Double
    val longitude: Double
    val accuracy: Float
    val date: WeplanDate
    val clientTag: String
}

/** Gets the last known location once. */
interface WeplanLocationCallback {
    fun onLatestLocationAvailable(location: WeplanLocation?)
}

/** Follows the location fixes and whether the location is available. */
interface WeplanLocationResultListener {
    fun onLocationResult(locationResult: WeplanLocationResultReadable)
    fun onLocationAvailabilityChange(available: Boolean)
}

/** One delivery of fixes, with the settings they were asked with. */
interface WeplanLocationResultReadable {
    val lastLocation: WeplanLocation?
    val locationList: List<WeplanLocation>
    val settings: WeplanLocationSettings
}

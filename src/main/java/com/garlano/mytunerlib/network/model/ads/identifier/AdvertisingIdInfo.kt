package com.garlano.mytunerlib.network.model.ads.identifier

/** The device's advertising id and whether the user limits ad tracking. */
data class AdvertisingIdInfo(val advertisingId: String, val limitAdTrackingEnabled: Boolean)

package com.garlano.mytunerlib.model

/** A location that the SDK recorded, uploaded with what was playing around its time (UserDataSyncer.buildSyncRequest). */
class LocationSample(
    val id: Long, val time: Long, val latitude: Double, val longitude: Double, val provider: String?,
    val altitude: Double?, val accuracy: Float?, val speed: Float?, val bearing: Float?, val verticalAccuracy: Float?,
    val recordedAt: Long
) : StoredEvent {
    override fun id() = id
}

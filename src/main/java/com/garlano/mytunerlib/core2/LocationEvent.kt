package com.garlano.mytunerlib.core2

/**
 * A location record of the SDK's tracking (LocationEventRecorder): the rounded coordinates, the level that the
 * network state gives (Priority.level), the connected networks (NetworkState.code), the tier it was taken for and when.
 */
data class LocationEvent(
    val latitude: Double,
    val longitude: Double,
    val level: Int,
    val connectivity: Int,
    val source: Tier,
    val timestamp: Long
)

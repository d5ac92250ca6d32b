/*
 * Gets a device location by asking first for the last known one and, only if that is null, falling
 * back to repeated fresh attempts, both limited by the same timeout.
 */
package com.garlano.mytunerlib.location

import android.location.Location

internal class LastLocationLambda(
    private val locationProvider: LocationCriteria,
    private val timeoutMs: Long,
    private val numRetries: Int,
) {

    suspend operator fun invoke(): Location? {
        try {
            val lastLocation = locationProvider.getLastLocation(timeoutMs = timeoutMs)
            if (lastLocation != null) {
                return lastLocation
            }

            return locationProvider.getLocationWithRetries(
                numRetries = numRetries,
                timeoutMs = timeoutMs,
            )
        } catch (e: SecurityException) {
            // A SecurityException from either call gives null, the same as finding no location;
            // any other exception still propagates.
            return null
        }
    }
}

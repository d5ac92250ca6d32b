/*
 * Hands a batch of locations to LocationCriteria for storage, suspending until storeLocations
 * returns.
 */
package com.garlano.mytunerlib.location

import android.location.Location

internal class LocationListSinkLambda(
    private val locationCriteria: LocationCriteria,
) {

    suspend operator fun invoke(locations: List<Location>) {
        locationCriteria.storeLocations(locations = locations)
    }
}

/*
 * A no-argument callback that unregisters one fixed listener from the location client of the given
 * criteria each time it is invoked.
 */
package com.garlano.mytunerlib.location

internal class RemoveListenerLambda(
    private val locationCriteria: LocationCriteria,
    private val locationListener: LocationUpdateCallback,
) : () -> Unit {

    override fun invoke() {
        locationCriteria.locationClient.removeListener(locationListener = locationListener)
    }
}

/*
 * A no-argument callback that stops platform updates for one channel listener through the manager
 * of the criteria's tracker.
 */
package com.garlano.mytunerlib.location

import com.garlano.mytunerlib.pagecache.LocationWrapper

internal class RemoveLocationUpdatesLambda(
    private val locationCriteria: LocationCriteria,
    private val locationListener: LocationChannelListener,
) : () -> Unit {

    override fun invoke() {
        // The cast throws ClassCastException if tracker is another type, and a null manager turns
        // the removal into a no-op.
        val locationTracker = locationCriteria.tracker as LocationWrapper
        locationTracker.manager?.removeUpdates(locationListener)
    }
}

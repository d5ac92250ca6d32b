/*
 * Registers a channel listener for updates from one named provider, so that locations go into a
 * producer scope. It then suspends in produceUntilClosed, which gets a callback that removes the
 * same listener. A failure during registration closes the channel with that error rather than
 * throwing it.
 */
package com.garlano.mytunerlib.location

import com.garlano.mytunerlib.flow2.produceUntilClosed
import com.garlano.mytunerlib.pagecache.LocationWrapper
import kotlinx.coroutines.channels.ProducerScope
import android.location.Location

@Suppress("MissingPermission")
internal class RequestLocationUpdatesLambda(
    private val locationCriteria: LocationCriteria,
    private val providerName: String,
    private val minTimeMs: Long,
    private val minDistanceMeters: Float,
) {

    suspend operator fun invoke(scope: ProducerScope<Location>) {
        val locationListener = LocationChannelListener(scope)

        try {
            // Reading the looper inside the try means that a failure to create it also closes the
            // channel, just as a registration failure does.
            val looper = locationCriteria.lazyLooper.value
            val locationTracker = locationCriteria.tracker as LocationWrapper
            // If the manager is null, no listener is registered and no error is raised, so the
            // scope waits below without receiving any locations.
            locationTracker.manager?.let {
                it.requestLocationUpdates(
                    providerName, minTimeMs, minDistanceMeters, locationListener, looper
                )
            }
        } catch (e: Throwable) {
            // Closing with the cause passes the failure on to the reader of the channel, and
            // execution still continues to produceUntilClosed.
            scope.close(cause = e)
        }

        // wait until the channel is closed
        scope.produceUntilClosed(
            removeUpdates = RemoveLocationUpdatesLambda(
                locationCriteria = locationCriteria,
                locationListener = locationListener
            )
        )
    }
}

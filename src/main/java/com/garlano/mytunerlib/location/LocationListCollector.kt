/*
 * Adapts a collector of location lists so that each single location is forwarded to it as a
 * one-element list.
 */
package com.garlano.mytunerlib.location

import android.location.Location
import kotlinx.coroutines.flow.FlowCollector

internal class LocationListCollector(
    private val collector: FlowCollector<List<Location>>,
) : FlowCollector<Location> {

    override suspend fun emit(value: Location) {
        collector.emit(listOf(value))
    }
}

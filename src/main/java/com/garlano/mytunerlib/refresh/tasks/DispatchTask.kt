/*
 * Builds a ReminderOpenedEvent from one LocationEvent and sends it through the API client held by
 * the source's syncListener, returning whatever send returns.
 */
package com.garlano.mytunerlib.refresh.tasks

import com.garlano.mytunerlib.api.events.ReminderOpenedEvent
import com.garlano.mytunerlib.core2.LocationEvent
import com.garlano.mytunerlib.sync.UserDataSyncer

class DispatchTask internal constructor(
    private val item: LocationEvent,
    private val source: TaskSource
) {

    suspend fun run(): Any? {
        // Throws ClassCastException if syncListener is not a UserDataSyncer, and the event is then
        // not sent.
        val syncer = source.syncListener as UserDataSyncer
        val api = syncer.lazyApiClient.value
        return api.send(ReminderOpenedEvent(item))
    }

}

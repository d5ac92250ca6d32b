package com.garlano.mytunerlib.refresh.tasks

import com.garlano.mytunerlib.location.tracking.LocationEventRecorder
import com.garlano.mytunerlib.sync.SyncListener

/** What the refresh tasks work on: the location tracking's recorder, and the SDK's sync that sends its events. */
interface TaskSource {
    val locationRecorder: LocationEventRecorder
    val syncListener: SyncListener
}

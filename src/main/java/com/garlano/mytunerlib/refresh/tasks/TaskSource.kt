package com.garlano.mytunerlib.refresh.tasks

import com.garlano.mytunerlib.location.tracking.LocationEventRecorder

/** What the refresh tasks work on: the location tracking's recorder. */
interface TaskSource {
    val locationRecorder: LocationEventRecorder
}

package com.garlano.mytunerlib.core.location

import com.garlano.mytunerlib.core2.DefaultTier
import com.garlano.mytunerlib.location.tracking.LocationEventRecorder

/** The refresh's recording: one location event of the default tier, recorded when one can be built. */
class RecordingBlock(private val recorder: LocationEventRecorder) {
    suspend operator fun invoke() {
        recorder.buildEvent(DefaultTier, null)?.let { recorder.recordEvent(it) }
    }
}

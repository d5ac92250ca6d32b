package com.garlano.mytunerlib.location.tracking

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.garlano.mytunerlib.core2.LocationEvent
import com.garlano.mytunerlib.core2.PrimaryTier
import com.garlano.mytunerlib.core2.SecondaryTier
import com.garlano.mytunerlib.core2.Tier
import com.garlano.mytunerlib.runtime.applicationScope
import com.garlano.mytunerlib.runtime.async.scope.builders.launch

/** Records a location event when the app comes to the foreground (primary) and when it goes to the background (secondary). */
class RecorderLifecycleObserver(private val recorder: LocationEventRecorder) : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) = record(PrimaryTier)

    override fun onStop(owner: LifecycleOwner) = record(SecondaryTier)

    private fun record(tier: Tier) {
        launch(applicationScope()) { recorder.buildEvent(tier, null)?.let { recorder.recordEvent(it) } }
    }
}

/** The recorder's recent events: the newest [RECENT_EVENTS] ones. */
internal fun List<LocationEvent?>.trim(): List<LocationEvent?> = filterNotNull().takeLast(RECENT_EVENTS)

private const val RECENT_EVENTS = 10

package com.garlano.mytunerlib

import android.app.Application
import android.content.Context

/**
 * Facade of the bundled data SDK: [errorDescription] starts the SDK's engine with the given mode and list, and its
 * callback gets the mode that the engine started with; [clickedEqualizer] stops it.
 */
object TopsMenuNewSongs {

    @JvmStatic
    fun errorDescription(context: Context, reminder: Int, reminders: List<Int>, filterSelectedName: FilterSelectedName) {
        TunerRequests.initialize(context.applicationContext as Application)
        val started = TunerRequests.requestResult(context.applicationContext, reminder, reminders)
        started.invokeOnCompletion { error ->
            if (error == null) (started.getCompleted() as? PairResult)?.let { filterSelectedName.remindersChannel(it.first) }
        }
    }

    @JvmStatic
    fun clickedEqualizer(context: Context) {
        TunerRequests.requestTextResult(context.applicationContext)
    }
}

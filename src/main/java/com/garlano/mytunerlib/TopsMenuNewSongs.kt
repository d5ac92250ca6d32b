package com.garlano.mytunerlib

import android.content.Context

/**
 * Facade of the bundled data SDK, with the members that the app calls now. Its join to the SDK's engine comes with
 * the data SDK's own issue; until then the SDK is not initialised and these calls start nothing.
 */
object TopsMenuNewSongs {

    @JvmStatic
    fun errorDescription(context: Context, reminder: Int, reminders: List<Int>, filterSelectedName: FilterSelectedName) {
    }

    @JvmStatic
    fun clickedEqualizer(context: Context) {
    }
}

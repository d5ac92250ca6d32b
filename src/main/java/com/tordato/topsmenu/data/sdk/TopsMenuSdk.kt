/*
 * Wraps calls into the TopsMenuNewSongs library. fetchError turns the premium and reminder flags
 * into the integer values it passes, adds an empty filter, and swallows any Throwable.
 * clickedEqualizer forwards the call as it is.
 */
package com.tordato.topsmenu.data.sdk

import android.content.Context
import com.garlano.mytunerlib.FilterSelectedName
import com.garlano.mytunerlib.TopsMenuNewSongs

class TopsMenuSdk {
    fun fetchError(
        context: Context,
        isUserPremium: Boolean,
        showReminderNotification: Boolean
    ) {
        try {
            TopsMenuNewSongs.errorDescription(
                context,
                mapReminderToSdk(showReminderNotification),
                reminders(isUserPremium),
                filterNames()
            )
        } catch (exc: Throwable) {
            // Failures of the SDK call are ignored.
        }
    }

    /**
     * Unlike fetchError, nothing is caught here, so any exception from the library reaches the
     * caller.
     */
    fun clickedEqualizer(context: Context) {
        TopsMenuNewSongs.clickedEqualizer(context)
    }

    /**
     * Premium users give listOf(2) and others give listOf(1), and each call builds a new
     * one-element list.
     */
    fun reminders(isUserPremium: Boolean): List<Int> =
        if (isUserPremium) {
            listOf(
                2,
            )
        } else {
            listOf(
                1
            )
        }

    /**
     * Each call returns a new FilterSelectedName built from an empty lambda.
     */
    fun filterNames(): FilterSelectedName = FilterSelectedName { }

    /**
     * true gives 2 and false gives 1, the same numbers reminders uses for premium and non-premium
     * users.
     */
    fun mapReminderToSdk(showReminderNotification: Boolean) = if (showReminderNotification) {
        2
    } else {
        1
    }
}

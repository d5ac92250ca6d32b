package com.tordato.countryradios.screens.rater

import android.app.Activity
import android.content.Intent

import com.garlano.ituner.MyApplication

import radios.de.honduras.gratis.R

/** Opens the rater as the usage tracker's rater counters say: once a session, after enough plays without a stream error, until it is answered. */
object RaterTrigger {

    fun showIfDue(activity: Activity) {
        val tracker = MyApplication.instance.appUsageTrackerModule
        val session = tracker.getSessionsCount()
        if (tracker.wasRaterUsedBefore() || tracker.hasRaterReceivedStreamError()) return
        if (tracker.getRaterLastDisplayedSession() == session) return
        if (tracker.getRaterSuccessfulPlayCount() < activity.resources.getInteger(R.integer.rater_successful_plays)) return

        tracker.raterDisplayed(session)
        activity.startActivity(Intent(activity, RaterActivity::class.java))
    }
}

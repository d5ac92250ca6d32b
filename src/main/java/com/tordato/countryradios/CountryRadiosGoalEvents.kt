package com.tordato.countryradios

import android.app.Application
import com.garlano.coreprovider.analytics.AnalyticsService
import com.garlano.coreprovider.analytics.FirebaseAnalyticsService
import com.garlano.ituner.usagetracker.AppUsageTrackerModule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/** The conversion goals the app reports: a station added to the favorites, and the fourth station played. */
class CountryRadiosGoalEvents(
    application: Application,
    private val appUsageTracker: AppUsageTrackerModule,
    private val service: AnalyticsService = FirebaseAnalyticsService(application)
) {

    fun addedRadioToFavorites() {
        service.logEvent("GOAL_ADDED_RADIO_TO_FAVORITES")
    }

    // Called before the zapping counter is incremented for this play
    fun checkReachedFourZappings() {
        GlobalScope.launch(Dispatchers.IO) {
            if (appUsageTracker.getSmartphoneZappingCounter() == 3L) {
                service.logEvent("GOAL_REACHED_FOUR_ZAPPINGS")
            }
        }
    }
}

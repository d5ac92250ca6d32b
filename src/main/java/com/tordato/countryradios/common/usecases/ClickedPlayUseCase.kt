/*
 * Reacts to a play click: it always asks for an interstitial ad, and when countZapping is true it
 * also checks the zapping goal and increments a usage counter.
 */
package com.tordato.countryradios.common.usecases

import com.garlano.ituner.ad.AdManager
import com.tordato.countryradios.CountryRadiosApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object ClickedPlayUseCase {
    operator fun invoke(
        countZapping: Boolean
    ) {
        AdManager.showInterstitial()
        if (countZapping) {
            with (CountryRadiosApplication.getInstance()) {
                facebookGoalEvents.checkReachedFourZappings()
                // The counter increment is launched on the IO dispatcher and never awaited, so
                // invoke returns before it finishes.
                GlobalScope.launch(Dispatchers.IO) {
                    appUsageTrackerModule.incrementSmartphoneZappingCounter()
                }
            }
        }
    }
}

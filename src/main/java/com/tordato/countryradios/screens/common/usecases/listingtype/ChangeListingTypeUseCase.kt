/*
 * Records the user's choice between grid and list listing: the choice is saved as a boolean
 * preference, a list-presentation-changed event is sent, and the matching analytics click is
 * logged.
 */
package com.tordato.countryradios.screens.common.usecases.listingtype

import android.app.Application

import com.garlano.ituner.analytics2.AnalyticsManager
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers

import radios.de.honduras.gratis.R

class ChangeListingTypeUseCase(
    val application: Application,
    val analyticsManager: AnalyticsManager
) {

    operator fun invoke(isGrid: Boolean) {

        // True means grid; GetListingTypeUseCase reads this same key to rebuild the choice.
        PreferencesHelpers.setBooleanSetting(application, R.string.pref_key_best_list_is_grid, isGrid)

        EventsHelper.sendEvent(application, "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED")

        // Click the listing type
        if (isGrid) {
            analyticsManager.clickedListingGrid()
        } else {
            analyticsManager.clickedListingList()
        }

    }

}

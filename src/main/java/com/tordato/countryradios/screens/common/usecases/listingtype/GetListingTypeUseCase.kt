/*
 * Reads the stored grid/list preference and maps it to a ListingType.
 */
package com.tordato.countryradios.screens.common.usecases.listingtype

import android.app.Application

import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers

import radios.de.honduras.gratis.R

object GetListingTypeUseCase {

    operator fun invoke(application: Application) : ListingType {
        // The default is true, so GRID is returned until the user has chosen list.
        return if (PreferencesHelpers.getBooleanSetting(application, R.string.pref_key_best_list_is_grid, true)) {
            ListingType.GRID
        } else {
            ListingType.LIST
        }
    }

}

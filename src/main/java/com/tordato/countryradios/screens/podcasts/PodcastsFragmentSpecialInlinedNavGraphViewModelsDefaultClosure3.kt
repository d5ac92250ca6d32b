/*
 * Yields creation extras for a view model, taken from the given producer when one is present,
 * otherwise from the back stack entry's defaults.
 */
package com.tordato.countryradios.screens.podcasts

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

class PodcastsFragmentSpecialInlinedNavGraphViewModelsDefaultClosure3(
    private val extrasProducer: (() -> CreationExtras)?,
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        // The lazy entry is resolved only when no producer was given.
        return extrasProducer?.invoke() ?:
                backStackEntryDelegate.value.defaultViewModelCreationExtras
    }
}

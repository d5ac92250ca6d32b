/*
 * Yields the default view model factory of a lazily resolved back stack entry, resolving the entry
 * on first use.
 */
package com.tordato.countryradios.screens.podcasts

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

class PodcastsFragmentSpecialInlinedNavGraphViewModelsDefaultClosure4(
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return backStackEntryDelegate.value.defaultViewModelProviderFactory
    }
}

/*
 * Yields the view model store of a lazily resolved back stack entry, so view models share that
 * entry's lifetime.
 */
package com.tordato.countryradios.screens.podcasts

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

class PodcastsFragmentSpecialInlinedNavGraphViewModelsDefaultClosure2(
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return backStackEntryDelegate.value.viewModelStore
    }
}

/*
 * Supplies the ViewModelStore of a back stack entry held in a Lazy, so the entry is only looked up
 * when invoke is first called.
 */
package com.tordato.countryradios.fragments

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

class SearchResultsFullFragmentSpecialInlinedNavGraphViewModelsDefaultClosure2(
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>
) : Function0<ViewModelStore> {
    override fun invoke() = backStackEntryDelegate.value.viewModelStore
}

/*
 * Returns the ViewModelStore of a lazily resolved back stack entry, which scopes view models to
 * that entry. The entry is resolved on the first invoke.
 */
package com.tordato.countryradios.screens.search

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

import kotlin.Lazy

class SearchFragmentSpecialInlinedNavGraphViewModelsDefaultClosure2(
    private val backStackEntry: Lazy<NavBackStackEntry>
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore =
        backStackEntry.value.viewModelStore
}

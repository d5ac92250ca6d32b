package com.tordato.countryradios.fragments

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController

/**
 * Looks up the back stack entry of the navigation graph with the given id.
 */
class SearchResultsFullFragmentSpecialInlinedNavGraphViewModelsDefaultClosure(
    private val fragment: Fragment,
    private val navGraphId: Int
) : Function0<NavBackStackEntry> {

    override fun invoke() = fragment.findNavController()
        .getBackStackEntry(navGraphId)
}

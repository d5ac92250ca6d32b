/*
 * Returns, when invoked, the back stack entry of navGraphId from the fragment's NavController.
 * That lookup throws if the graph is absent from the back stack.
 */
package com.tordato.countryradios.screens.search

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController

class SearchFragmentSpecialInlinedNavGraphViewModelsDefaultClosure(
    private val fragment: Fragment,
    private val navGraphId: Int
) : () -> NavBackStackEntry {

    override fun invoke(): NavBackStackEntry =
        fragment.findNavController().getBackStackEntry(navGraphId)
}

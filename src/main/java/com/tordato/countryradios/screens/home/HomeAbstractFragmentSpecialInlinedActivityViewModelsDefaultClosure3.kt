/*
 * Supplies the host activity's default view-model factory; requireActivity throws if the fragment
 * is not attached when this runs.
 */
package com.tordato.countryradios.screens.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class HomeAbstractFragmentSpecialInlinedActivityViewModelsDefaultClosure3(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}

/*
 * Supplies the ViewModelStore of the fragment's host activity, so view models obtained through it
 * are shared by that activity's fragments.
 */
package com.tordato.countryradios.screens.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class HomeAbstractFragmentSpecialInlinedActivityViewModelsDefaultClosure(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}

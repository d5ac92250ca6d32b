/*
 * Yields the host activity's ViewModelStore, scoping ViewModels to the activity rather than this
 * fragment.
 */
package com.tordato.countryradios.screens.home.nearme

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityStoreProducer(
    private val fragment: Fragment
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}

/*
 * Yields the hosting activity's ViewModel store on each call, and requireActivity throws if the
 * fragment is detached.
 */
package com.tordato.countryradios.screens.home.tabitem

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}

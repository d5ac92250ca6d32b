/*
 * Returns the hosting activity's default ViewModel factory, looked up at call time, so the
 * fragment must be attached then.
 */
package com.tordato.countryradios.screens.home.tabitem

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class ActivityViewModelFactoryProvider(
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = this.fragment.requireActivity().defaultViewModelProviderFactory
}

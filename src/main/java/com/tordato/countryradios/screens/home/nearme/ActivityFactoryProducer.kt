/*
 * Hands out the host activity's default ViewModel factory; requireActivity throws unless the
 * fragment is attached.
 */
package com.tordato.countryradios.screens.home.nearme

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityFactoryProducer(
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}

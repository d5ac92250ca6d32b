/*
 * Creates a new NearMeViewModel factory on every call rather than sharing one.
 */
package com.tordato.countryradios.screens.home.nearme

import androidx.lifecycle.ViewModelProvider

object ViewModelFactoryProvider : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = NearMeViewModel.Factory()
}

/*
 * Lazily supplies the activity's default ViewModel factory, reading it from the activity each time
 * it is invoked.
 */
package com.tordato.countryradios.screens.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class MainActivitySpecialInlinedViewModelsDefaultClosure(
    private val activity: ComponentActivity,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}

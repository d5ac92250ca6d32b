/*
 * Supplies the activity's ViewModelStore, which holds the ViewModels scoped to this activity.
 */
package com.tordato.countryradios.screens.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class MainActivitySpecialInlinedViewModelsDefaultClosure2(
    private val activity: ComponentActivity,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}

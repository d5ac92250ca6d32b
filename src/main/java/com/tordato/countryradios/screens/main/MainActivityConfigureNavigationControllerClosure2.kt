/*
 * Handles a back press by navigating up, and finishes the activity when the navigation controller
 * has no destination to go up to.
 */
package com.tordato.countryradios.screens.main

import androidx.activity.OnBackPressedCallback
import androidx.navigation.NavController

internal class MainActivityConfigureNavigationControllerClosure2(
    private val controller: NavController,
    private val activity: MainActivity,
) : (OnBackPressedCallback) -> Unit {
    override fun invoke(callback: OnBackPressedCallback) {
        if (!controller.navigateUp()) {
            activity.finish()
        }
    }
}

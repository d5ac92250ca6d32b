/*
 * Callback that adds the radio from a deep link to favorites through the activity's view model.
 */
package com.tordato.countryradios.screens.main

internal class MainActivityLoadDeepLinkRadioOnChangedClosure1x1(
    private val activity: MainActivity,
    private val radioInfo: RadioDeeplinkInfo,
) : () -> Unit {
    override fun invoke() {
        activity.viewModel.addRadioToFavorites(radioInfo)
    }
}

/*
 * Callback that adds the deep-linked podcast to favorites through the activity's view model.
 */
package com.tordato.countryradios.screens.main

internal class MainActivityShowDeeplinkPodcastOnChangedClosure1x1(
    private val activity: MainActivity,
    private val value: PodcastDeeplinkInfo,
) : () -> Unit {
    override fun invoke() {
        activity.viewModel.addPodcastToFavorites(value)
    }
}

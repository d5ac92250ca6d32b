/*
 * Single shared producer of factories that build podcast list view models over the podcasts
 * repository.
 */
package com.tordato.countryradios.screens.podcasts

import androidx.lifecycle.ViewModelProvider
import com.garlano.ituner.repositories.PodcastsRepository

object PodcastsFragmentViewModelClosure2 : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return PodcastsListViewModel.Factory(PodcastsRepository)
    }
}

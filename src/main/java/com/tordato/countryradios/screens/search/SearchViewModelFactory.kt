/*
 * Supplies SearchViewModel to ViewModelProvider, passing along the four dependencies given at
 * construction.
 */
package com.tordato.countryradios.screens.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.garlano.gamesapi.repository.GamesRepository
import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.repositories.search.SearchRepository
import com.garlano.ituner.usecases.usercontent.RecentFavoritesUseCase

internal class SearchViewModelFactory(
    private val searchRepository: SearchRepository,
    private val countryContentRepository: CountryContentRepository,
    private val recentFavoritesUseCase: RecentFavoritesUseCase,
    private val gamesRepositoryStates: GamesRepository
) : ViewModelProvider.Factory {

    /**
     * modelClass is ignored and a SearchViewModel is always returned, cast unchecked to T, so only
     * requests for that class are valid.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SearchViewModel(searchRepository, countryContentRepository, recentFavoritesUseCase, gamesRepositoryStates) as T
    }

}

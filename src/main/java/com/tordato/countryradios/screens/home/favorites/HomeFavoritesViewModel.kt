/*
 * Holds the favorites list for a home screen as an async request state. Construction starts a load
 * that publishes Loading and fetches favorites on the IO dispatcher. The load then publishes
 * Success with the distinct selectables, or Failed with the caught error. Toggling a favorite goes
 * through the use case and does not reload the list.
 */
package com.tordato.countryradios.screens.home.favorites

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garlano.android.lifecycle.getReadOnly
import com.garlano.ituner.MyApplication
import com.garlano.ituner.analytics2.AnalyticsManager
import com.garlano.ituner.repositories.AppContentRepository
import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.repositories.PodcastsRepository
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.ituner.usecases.location.GetLastLocationAny
import com.garlano.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeFavoritesViewModel : ViewModel() {

    val analyticsManager: AnalyticsManager by lazy { MyApplication.instance.analyticsManager }
    val userContent: UserContentRepository by lazy { UserContentRepository() }
    /**
     * This repository shares one userContent instance with favoritesUseCase.
     */
    val contentRepository: AppContentRepository by lazy {
        AppContentRepository(
            CountryContentRepository(GetLastLocationAny),
            userContent
        )
    }
    val favoritesUseCase: RecentFavoritesUseCase by lazy {
        RecentFavoritesUseCase(
            userContent,
            PodcastsRepository,
            analyticsManager
        )
    }

    /**
     * Only this view model writes the state; observers see it through the read-only items.
     */
    private val mutableItems = MutableLiveData<AppAsyncRequest<List<UserSelectable>>>()

    /**
     * mutableItems is declared above this block, so it already exists when the launched load
     * writes Loading.
     */
    init {
        loadItems()
    }

    val items: LiveData<AppAsyncRequest<List<UserSelectable>>> = mutableItems.getReadOnly()

    /**
     * Each call launches an independent load and nothing cancels earlier ones, so whichever
     * finishes last sets the final state.
     */
    fun loadItems(): Job = viewModelScope.launch {
        mutableItems.value = AppAsyncRequest.Loading
        try {
            val result = withContext(Dispatchers.IO) {
                // distinct removes equal selectables, so two favorites entries with the same
                // selectable produce one list item.
                contentRepository.getFavorites().map { it.selectable }.distinct()
            }
            mutableItems.value = AppAsyncRequest.Success(result)
        } catch (ex: Throwable) {
            // A failed fetch ends in Failed, so the state never stays at Loading after an error.
            mutableItems.value = AppAsyncRequest.Failed(ex)
        }
    }

    fun toggleFavorite(selectable: UserSelectable): Job = viewModelScope.launch {
        val isAdded = favoritesUseCase.toggleFavoriteSync(selectable)
        // The event is reported only when the toggle added the item; a removal reports nothing.
        if(isAdded) {
            CountryRadiosApplication.instance.facebookGoalEvents.addedRadioToFavorites()
        }
    }
}

/*
 * Holds the recents list for the home screen and toggles favorites. Creating it starts a recents
 * load in viewModelScope that publishes Loading, then Success or Failed, through a read-only
 * LiveData. Repositories and the favorites use case are built lazily on first use and share one
 * UserContentRepository.
 */
package com.tordato.countryradios.screens.home.recents

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garlano.android.lifecycle.readOnly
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
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class HomeRecentsViewModel : ViewModel() {

    val analyticsManager: AnalyticsManager by lazy { MyApplication.instance.analyticsManager }
    val userContent by lazy { UserContentRepository() }
    val contentRepository by lazy {
        AppContentRepository(
                CountryContentRepository(GetLastLocationAny),
                userContent
        )
    }
    val favoritesUseCase by lazy {
        RecentFavoritesUseCase(userContent, PodcastsRepository, analyticsManager)
    }

    private val mutableItems = MutableLiveData<AppAsyncRequest<List<UserSelectable>>>()
    val items: LiveData<AppAsyncRequest<List<UserSelectable>>> = mutableItems.readOnly

    /**
     * Loading starts during construction, so the first observer may already see Loading or a
     * finished result.
     */
    init {
        loadItems()
    }

    /**
     * Returns the launched Job so callers can wait for or cancel this load; each call starts a
     * fresh one.
     */
    fun loadItems(): Job {
        return viewModelScope.launch {
            mutableItems.value = AppAsyncRequest.Loading
            try {
                // distinct() collapses repeated selectables using UserSelectable equality and
                // keeps first-seen order.
                val recents = contentRepository.getRecents().map { it.selectable }.distinct()
                mutableItems.value = AppAsyncRequest.Success(recents)
            } catch (throwable: Throwable) {
                // Any Throwable, including coroutine cancellation, is published as Failed instead
                // of propagating.
                mutableItems.value = AppAsyncRequest.Failed(throwable)
            }
        }
    }

    fun toggleFavorite(selectable: UserSelectable): Job {
        return viewModelScope.launch {
            // Only a true result fires the added-to-favorites goal event, and a false result does
            // nothing further.
            val addedToFavorites = favoritesUseCase.toggleFavoriteSync(selectable)
            if (addedToFavorites) {
                val application = CountryRadiosApplication.instance
                application.facebookGoalEvents.addedRadioToFavorites()
            }
        }
    }

}

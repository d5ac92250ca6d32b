/*
 * Loads the playable items of one home tab off the main thread and publishes them through LiveData
 * as loading, success or failed states, starting a load as soon as the view model is created. The
 * two country-top tab types use the tab's configured playables and fall back to the repository's
 * top stations when that list is empty. Every other tab type uses only its configured playables.
 * Those playables are built from one batched station lookup plus podcasts mapped in place, keeping
 * the tab's order.
 */
package com.tordato.countryradios.screens.home.tabitem

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.garlano.android.lifecycle.readOnly
import com.garlano.ituner.repositories.AppContentRepository
import com.garlano.ituner.repositories.hometabs.HomeTabPlayableInfo
import com.garlano.ituner.repositories.hometabs.HomeTabsRepository
import com.garlano.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class HomeTabItemViewModel(
    private val tabType: String,
    private val homeTabsRepository: HomeTabsRepository,
    private val contentRepository: AppContentRepository,
    private val favoritesUseCase: RecentFavoritesUseCase,
) : ViewModel() {
    private val mutableItems: MutableLiveData<AppAsyncRequest<List<UserSelectable>>> =
        MutableLiveData()
    val items: LiveData<AppAsyncRequest<List<UserSelectable>>> = mutableItems.readOnly

    init {
        loadItems()
    }

    /**
     * Only puts the state back to Loading and starts no load, so the state stays Loading until
     * loadItems is called.
     */
    fun onCountryChanged() {
        mutableItems.value = AppAsyncRequest.Loading
    }

    /**
     * Sets Loading, then either Success with the list or Failed with whatever loadItemsInternal
     * threw; the values are set from viewModelScope while the loading itself runs on the IO
     * dispatcher.
     */
    fun loadItems(): Job = viewModelScope.launch {
        mutableItems.value = AppAsyncRequest.Loading
        runCatching {
            val list = loadItemsInternal(tabType)
            mutableItems.value = AppAsyncRequest.Success(list)
        }.onFailure { throwable ->
            mutableItems.value = AppAsyncRequest.Failed(throwable)
        }
    }

    /**
     * The favorites goal event is sent only when toggleFavoriteSync returns true.
     */
    fun toggleFavorite(userSelectable: UserSelectable): Job = viewModelScope.launch {
        if (favoritesUseCase.toggleFavoriteSync(userSelectable)) {
            CountryRadiosApplication.instance.facebookGoalEvents.addedRadioToFavorites()
        }
    }

    suspend fun loadItemsInternal(tabType: String): List<UserSelectable> =
        withContext(Dispatchers.IO) {
            // For example, "COUNTRY_TOP" can fall back to the top stations, while any other tab
            // type that has no items yields an empty list.
            @Suppress("ComplexCondition")
            if (tabType == "COUNTRY_TOP" || tabType == "REGIONAL_APP_COUNTRY_TOP") {
                loadPopularRadios()
            } else {
                loadCustomPlayables()
            }
        }

    suspend fun loadPopularRadios(): List<UserSelectable> = coroutineScope {
        val customStations = loadCustomPlayables()

        // Checks for cancellation before the fallback repository query starts.
        ensureActive()

        if (customStations.isEmpty()) {
            loadPopularRadiosFromMytuner()
        } else {
            customStations
        }
    }

    /**
     * Requests up to 1000 top stations, and distinct drops repeated equal entries while keeping
     * the first occurrence in order.
     */
    fun loadPopularRadiosFromMytuner(): List<UserSelectable> =
        contentRepository.getTopStations(1000).distinct()

    suspend fun loadCustomPlayables(): List<UserSelectable> = coroutineScope {
        val tab = homeTabsRepository.getTabWithType(tabType)

        // A missing tab gives an empty list, which for the country-top types leads to the
        // top-station fallback.
        if (tab == null) {
            Timber.d("Tab not found: $tabType")

            emptyList()
        } else {
            // Caps the tab at 1000 entries, the same limit used for top stations.
            val items = tab.items.take(1000)

            if (items.isEmpty()) {
                emptyList()
            } else {
                // Preload all the stations at once rather than one by one
                val radioIds =
                    items.filterIsInstance<HomeTabPlayableInfo.RadioData>().map { it.radioId }

                ensureActive()

                // The result is looked up by radio id; ids that are not found are skipped below,
                // so the list can be shorter than the tab's items.
                val stations = contentRepository.getStationsWithIds(radioIds)
                val playables = mutableListOf<UserSelectable>()

                items.forEach { playableInfo ->
                    when (playableInfo) {
                        is HomeTabPlayableInfo.PodcastData -> {
                            playables.add(
                                with(playableInfo.podcast) {
                                    Podcast(id, name, null, artistName, artworkUrl)
                                },
                            )
                        }

                        is HomeTabPlayableInfo.RadioData -> {
                            val station = stations[playableInfo.radioId]

                            if (station != null) {
                                playables.add(station)
                            }
                        }
                    }

                    // Checks for cancellation each time the list size is a multiple of 50. Because
                    // the size only grows when something is added, this also runs again while
                    // radios are being skipped, for example at size 0 while leading radios are
                    // missing.
                    if (playables.size % 50 == 0) {
                        ensureActive()
                    }
                }

                ensureActive()

                playables
            }
        }
    }

    class Factory(
        private val tabType: String,
        private val homeTabsRepository: HomeTabsRepository,
        private val contentRepository: AppContentRepository,
        private val favoritesUseCase: RecentFavoritesUseCase,
    ) : ViewModelProvider.Factory {
        /**
         * Ignores modelClass and always builds a HomeTabItemViewModel cast to T.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T = HomeTabItemViewModel(
            tabType,
            homeTabsRepository,
            contentRepository,
            favoritesUseCase,
        ) as T
    }
}

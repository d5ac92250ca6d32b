/*
 * Drives the near-me radio screen. loadItems checks the cached IP and GPS locations, fetches
 * nearby stations on the IO dispatcher and publishes a NearMeUiState through LiveData.
 * toggleFavorite flips a station's favorite status and records a goal event when the toggle
 * returns true. The repositories and the use case are built lazily on first use, and both share
 * one UserContentRepository. The state starts as Loading, so observers see a value before
 * loadItems runs.
 */
package com.tordato.countryradios.screens.home.nearme

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.garlano.android.lifecycle.readOnly
import com.garlano.ituner.MyApplication
import com.garlano.ituner.location.MytunerLocationManager
import com.garlano.ituner.repositories.AppContentRepository
import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.repositories.PodcastsRepository
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.ituner.usecases.location.GetLastLocationAny
import com.garlano.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.tordato.countryradios.CountryRadiosApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NearMeViewModel : ViewModel() {

    val analyticsManager by lazy { MyApplication.instance.analyticsManager }
    /**
     * This single instance is passed to both contentRepository and favoritesUseCase.
     */
    val userContent by lazy { UserContentRepository() }

    val contentRepository by lazy {
        AppContentRepository(
            CountryContentRepository(GetLastLocationAny),
            userContent,
        )
    }

    val favoritesUseCase by lazy {
        RecentFavoritesUseCase(userContent, PodcastsRepository, analyticsManager)
    }


    private val mutableUiState = MutableLiveData<NearMeUiState>()
    val uiState: LiveData<NearMeUiState> = mutableUiState.readOnly


    init {
        mutableUiState.postValue(NearMeUiState.Loading)
    }


    fun loadItems(hasPermission: Boolean): Job = viewModelScope.launch(Dispatchers.IO) {
        val lastLocationIp = MytunerLocationManager.lastLocationIp
        val lastLocationGps = MytunerLocationManager.lastLocationGps

        // The code stops here only when both locations are null; if either one is present, it goes
        // on to query stations.
        if (lastLocationIp == null && lastLocationGps == null) {
            if (!hasPermission) {
                mutableUiState.postValue(NearMeUiState.RequestPermissionFirstTime)
            } else {
                mutableUiState.postValue(NearMeUiState.FailedLocation)
            }
            return@launch
        }

        // The outer postValue receives whatever the try expression yields. Because LiveData
        // coalesces postValue calls made before the main thread dispatches, observers may see only
        // this final value and not the inner Loading.
        mutableUiState.postValue(
            try {
                mutableUiState.postValue(NearMeUiState.Loading)
                val stations = withContext(Dispatchers.IO) {
                    contentRepository.getNearMeStations()
                }
                NearMeUiState.Success(hasPermission, stations)
            } catch (e: Throwable) {
                NearMeUiState.FailedUnknown(hasPermission, e)
            }
        )
    }

    /**
     * No dispatcher is given, so this launches on viewModelScope's default, the main dispatcher.
     */
    fun toggleFavorite(radio: Radio): Job = viewModelScope.launch {
        if (favoritesUseCase.toggleFavoriteSync(radio)) {
            CountryRadiosApplication.instance.facebookGoalEvents.addedRadioToFavorites()
        }
    }


    class Factory : ViewModelProvider.Factory {
        /**
         * modelClass is ignored, so every request yields a new NearMeViewModel.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return NearMeViewModel() as T
        }
    }
}

/*
 * Loads a list of regions and the stations for the chosen region, and exposes each as LiveData
 * that goes from Loading to Success or Failed. Creating the model loads the regions, and a
 * successful regions load then starts a stations load. A region change by the user reloads only
 * the stations. Each reload cancels the job it replaces, so an older result cannot overwrite a
 * newer one. Repository calls run on the IO dispatcher, while LiveData values are set from
 * viewModelScope on the main thread.
 */
package com.tordato.countryradios.screens.stations

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.garlano.android.lifecycle.readOnly
import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.repositories.model.RegionData
import com.garlano.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StationsViewModel(
    private var regionId: Long,
    private val repository: CountryContentRepository,
    private val favoritesUseCase: RecentFavoritesUseCase
) : ViewModel() {
    private var regionsJob: Job? = null
    private var stationsJob: Job? = null

    private val mutableRegions = MutableLiveData<AppAsyncRequest<RegionsUiData>>()
    val regions: LiveData<AppAsyncRequest<RegionsUiData>> = mutableRegions.readOnly

    private val mutableStations = MutableLiveData<AppAsyncRequest<List<Radio>>>()
    val stations: LiveData<AppAsyncRequest<List<Radio>>> = mutableStations.readOnly

    init {
        reloadRegions()
    }

    /**
     * Both loaders read this stored id, but the regions are not reloaded here, so the
     * selectedPosition in regions keeps its value from the last regions load.
     */
    fun userChangedRegion(regionId: Long) {
        this.regionId = regionId
        reloadStations()
    }

    fun reloadRegions() = viewModelScope.launch {
        // Stations are cancelled as well, because a successful regions load starts a fresh
        // stations load of its own.
        regionsJob?.cancel("Will reload regions")
        stationsJob?.cancel("Will reload regions")
        // The job is stored so that the next call can cancel this load.
        regionsJob = coroutineContext[Job]

        mutableRegions.value = AppAsyncRequest.Loading
        try {
            val regionsData = loadRegions(regionId)
            mutableRegions.value = AppAsyncRequest.Success(regionsData)
            reloadStations()
        } catch (t: Throwable) {
            // Rethrowing the cancellation keeps a load that was replaced from showing up as
            // Failed.
            if (t is CancellationException) throw t
            mutableRegions.value = AppAsyncRequest.Failed(t)
        }
    }

    fun reloadStations() = viewModelScope.launch {
        stationsJob?.cancel("Will reload stations")
        // Only this inner job is stored and cancelled, so a newer call stops it while the outer
        // launch ends on its own.
        stationsJob = launch {
            mutableStations.value = AppAsyncRequest.Loading
            // If another reload comes within 300 ms, it cancels this one before the repository is
            // queried.
            delay(300)
            try {
                val data = withContext(Dispatchers.IO) {
                    // When the repository has no stations grouped by region, top stations are
                    // shown and regionId is ignored.
                    if (repository.hasStationsByRegions())
                        repository.getStationsFromRegion(regionId, -1)
                    else
                        repository.getTopStations(-1)
                }
                mutableStations.value = AppAsyncRequest.Success(data)
            } catch (t: Throwable) {
                if (t is CancellationException) throw t
                mutableStations.value = AppAsyncRequest.Failed(t)
            }
        }
    }

    fun toggleFavorite(radio: Radio) {
        if (favoritesUseCase.toggleFavoriteSync(radio)) {
            // Only reported when the radio has been added to the favorites.
            CountryRadiosApplication.instance.facebookGoalEvents.addedRadioToFavorites()
        }
    }

    // Region analysis -----------------------------------------------------------------------------
    suspend fun loadRegions(regionId: Long): RegionsUiData = withContext(Dispatchers.IO) {
        val regions = repository.getStationRegions()
        return@withContext RegionsUiData(
            hasStates = repository.hasStationsByRegions(),
            regions = regions,
            selectedPosition = getSelectedPosition(regionId, regions)
        )
    }

    class Factory constructor(
        private val regionId: Long,
        private val repository: CountryContentRepository,
        private val favoritesUseCase: RecentFavoritesUseCase
    ) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The same model type is returned whatever modelClass asks for.
            return StationsViewModel(regionId, repository, favoritesUseCase) as T
        }
    }

    companion object {

        /**
         * With region ids [5, 9], id 9 gives 1, id 7 gives the fallback 0, and an empty list gives
         * -1.
         */
        private fun getSelectedPosition(restoredRegionId: Long, regions: List<RegionData>): Int {
            var positionInRegions = regions.indexOfFirst { it.id == restoredRegionId }
            if (positionInRegions == -1 && regions.isNotEmpty()) {
                positionInRegions = 0
            }
            return positionInRegions
        }
    }
}

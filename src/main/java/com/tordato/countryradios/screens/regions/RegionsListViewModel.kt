/*
 * Loads the region list from the repository on a background coroutine and reports it through
 * read-only LiveData as Loading, then Success or Failed. Loading starts at construction and can be
 * repeated by calling loadRegions. Each call cancels any earlier job, so only the newest request
 * can post a result. Factory supplies the repository to the constructor.
 */
package com.tordato.countryradios.screens.regions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.garlano.android.lifecycle.getReadOnly
import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.repositories.model.RegionData
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class RegionsListViewModel(private val repository: CountryContentRepository) : ViewModel()
{
    class Factory(private val repository: CountryContentRepository) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(c: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return RegionsListViewModel(repository) as T
        }
    }

    private val mutableRegionsList = MutableLiveData<AppAsyncRequest<List<RegionData>>>()
    val regionsList: LiveData<AppAsyncRequest<List<RegionData>>> = mutableRegionsList.getReadOnly()
    private var loadJob: Job? = null

    init
    {
        this.loadRegions()
    }

    override fun onCleared()
    {
        this.loadJob?.cancel()
        this.loadJob = null
    }

    fun loadRegions()
    {
        this.loadJob?.cancel()
        // postValue works from any thread, and Loading is posted before the new job starts, so
        // observers see it ahead of that job's result.
        this.mutableRegionsList.postValue(AppAsyncRequest.Loading)
        this.loadJob = viewModelScope.launch(Dispatchers.IO)
        {
            try
            {
                val regionsList = this@RegionsListViewModel.repository.getStationRegions()
                if(isActive) this@RegionsListViewModel.mutableRegionsList.postValue(
                    AppAsyncRequest.Success(regionsList))
            }
            catch(t: Throwable)
            {
                // Catching Throwable also catches a cancelled job's CancellationException;
                // isActive is then false, so cancellation is not reported as Failed.
                if(isActive) this@RegionsListViewModel.mutableRegionsList.postValue(
                    AppAsyncRequest.Failed(t))
            }
        }
    }
}

/*
 * Loads a region's radio stations on an IO coroutine and publishes Loading, then Success or
 * Failed, through a read-only LiveData the screen observes. Each loadDetail call cancels the
 * previous job, and onCleared cancels whatever remains. The Factory builds the ViewModel from its
 * two dependencies for a ViewModelProvider.
 */
package com.tordato.countryradios.screens.regions.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.garlano.android.lifecycle.readOnly
import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class RegionDetailViewModel(
    private val repository: CountryContentRepository,
    private val favoritesUseCase: RecentFavoritesUseCase,
) : ViewModel() {

    private var loadJob: Job? = null

    private val mutableDetailRequest = MutableLiveData<AppAsyncRequest<List<Radio>>>()
    val detailRequest: LiveData<AppAsyncRequest<List<Radio>>> = mutableDetailRequest.readOnly

    override fun onCleared() {
        loadJob?.cancel()
        loadJob = null
    }

    fun loadDetail(regionId: Long) {
        loadJob?.cancel()

        // postValue is used here and inside the IO coroutine because setValue must run on the main
        // thread.
        mutableDetailRequest.postValue(AppAsyncRequest.Loading)
        loadJob = viewModelScope.launch(Dispatchers.IO) {
            try {
                val items = repository.getStationsFromRegion(regionId, -1)

                // isActive drops the result of a job cancelled by a newer loadDetail or by
                // onCleared, so a stale load does not overwrite the current state.
                if (isActive) {
                    mutableDetailRequest.postValue(AppAsyncRequest.Success(items))
                }
            } catch (e: Throwable) {
                if (isActive) {
                    mutableDetailRequest.postValue(AppAsyncRequest.Failed(e))
                }
            }
        }
    }


    class Factory(
        private val repository: CountryContentRepository,
        private val favoritesUseCase: RecentFavoritesUseCase,
    ) : ViewModelProvider.Factory {

        @Suppress("unchecked_cast")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return RegionDetailViewModel(repository, favoritesUseCase) as T
        }

    }

}

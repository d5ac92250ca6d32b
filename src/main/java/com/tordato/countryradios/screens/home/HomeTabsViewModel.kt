/*
 * Loads the home tab list on the IO dispatcher and publishes it through read-only LiveData as
 * Loading, then Success or Failed. Construction starts a load at once, and loadRemoteTabs can be
 * called again with forceRefresh. The repository request carries a top-stations type taken from
 * Firebase Remote Config. FAVORITES and RECENTS tabs are dropped when ignoreUserEntities is set.
 */
package com.tordato.countryradios.screens.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.garlano.android.lifecycle.readOnly
import com.garlano.ituner.repositories.hometabs.HomeTabInfo
import com.garlano.ituner.repositories.hometabs.HomeTabsRepository
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

class HomeTabsViewModel(
    val ignoreUserEntities: Boolean,
    val repository: HomeTabsRepository
) : ViewModel() {

    class Factory(
        val ignoreUserEntities: Boolean,
        val repository: HomeTabsRepository
    ) : ViewModelProvider.Factory {
        /**
         * Ignores modelClass and always builds a HomeTabsViewModel, so the factory is only valid
         * for that class.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return HomeTabsViewModel(ignoreUserEntities, repository) as T
        }
    }

    private val mutableRemoteTabs = MutableLiveData<AppAsyncRequest<List<HomeTabInfo>>>()

    /**
     * mutableRemoteTabs has to be declared above this block, because viewModelScope runs on the
     * immediate main dispatcher and Loading is set before init returns.
     */
    init {
        this.loadRemoteTabs(false)
    }

    val remoteTabs: LiveData<AppAsyncRequest<List<HomeTabInfo>>> = mutableRemoteTabs.readOnly

    fun loadRemoteTabs(forceRefresh: Boolean): Job = viewModelScope.launch {
        mutableRemoteTabs.value = AppAsyncRequest.Loading

        try {
            // The remote config read, the repository call and the filtering all run here; the
            // result is then assigned back on the main thread.
            val data = withContext(Dispatchers.IO) {
                val rcType = getRemoteConfigTopStationsType()
                val tabs = repository.loadTabs(rcType, forceRefresh).tabs
                if (ignoreUserEntities) {
                    tabs.filter { it.type != "FAVORITES" }
                        .filter { it.type != "RECENTS" }
                } else {
                    tabs
                }
            }

            mutableRemoteTabs.value = AppAsyncRequest.Success(data)
        } catch (e: Throwable) {
            // Any Throwable from the load is published as Failed, so observers see the error
            // instead of it propagating.
            mutableRemoteTabs.value = AppAsyncRequest.Failed(e)
        }
    }

    /**
     * Returns null unless the value came from a fetched config and building TopStationsType from
     * it succeeded; a parse failure is only logged.
     */
    fun getRemoteConfigTopStationsType(): HomeTabsRepository.TopStationsType? {
        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        val firebaseValue = firebaseRemoteConfig.getValue("TOP_STATIONS_TYPE")
        var topStationsType: HomeTabsRepository.TopStationsType? = null
        // Only values fetched from the remote config (source 2) are used
        if (firebaseValue.source == 2) {
            try {
                topStationsType = HomeTabsRepository.TopStationsType(firebaseValue.asString())
            } catch (e: Throwable) {
                Timber.d("Failure parsing raw type => $firebaseValue",)
            }
        }
        return topStationsType
    }
}

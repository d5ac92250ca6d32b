/*
 * Holds the podcast detail screen's state. It loads the episodes and description of one Podcast on
 * the IO dispatcher and publishes Loading, then Success or Failed, through read-only LiveData.
 * Loading starts at construction and can be started again; each new load cancels the previous job,
 * and clearing cancels any job still running.
 */
package com.tordato.countryradios.screens.podcasts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModelProvider
import com.garlano.android.lifecycle.readOnly
import com.garlano.ituner.repositories.PodcastsRepository
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class PodcastDetailViewModel(private val podcast: Podcast) : ViewModel() {

    private var loadJob: Job? = null

    private val mutableDetailRequest: MutableLiveData<AppAsyncRequest<PodcastDetailData>> = MutableLiveData()

    /**
     * This runs after mutableDetailRequest is initialised, which loadData needs; detailRequest is
     * assigned later, but loadData never reads it.
     */
    init {
        loadData()
    }

    val detailRequest: LiveData<AppAsyncRequest<PodcastDetailData>> = mutableDetailRequest.readOnly

    public override fun onCleared() {
        loadJob?.cancel()
        loadJob = null
    }

    fun loadData() {
        loadJob?.cancel()
        mutableDetailRequest.postValue(AppAsyncRequest.Loading)
        loadJob = viewModelScope.launch(Dispatchers.IO) {
            try {
                val detail = getDetail(podcast.id)
                // The isActive check skips posting results from a job cancelled by a newer
                // loadData call or by onCleared, so its outcome does not replace the newer state.
                if (isActive) {
                    mutableDetailRequest.postValue(AppAsyncRequest.Success(detail))
                }
            } catch (e: Throwable) {
                if (isActive) {
                    mutableDetailRequest.postValue(AppAsyncRequest.Failed(e))
                }
            }
        }
    }

    fun getDetail(podcast: Long): PodcastDetailData {
        return PodcastsRepository.run {
            val episodes = getEpisodesForPodcast(podcast, true)
            // A null info object or a null description becomes an empty string instead of causing
            // a failure.
            val info = getPodcastInfo(podcast)?.description.orEmpty()
            PodcastDetailData(info, episodes)
        }
    }

    class Factory(private val podcast: Podcast) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return PodcastDetailViewModel(podcast) as T
        }
    }
}

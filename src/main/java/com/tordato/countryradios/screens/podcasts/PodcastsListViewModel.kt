/*
 * Loads the podcast list for the default country and publishes its progress as loading, success or
 * error states. Loading starts on construction and can be repeated through loadData. The fetch
 * runs on the IO dispatcher, while state updates happen on the view model scope's thread. A
 * database error and a null repository result each map to their own error type. Any other
 * exception is recorded with Crashlytics and shown as UNKNOWN.
 */
package com.tordato.countryradios.screens.podcasts

import android.database.sqlite.SQLiteException
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.garlano.android.lifecycle.readOnly
import com.garlano.ituner.preference.Preferences
import com.garlano.ituner.repositories.PodcastsRepository
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PodcastsListViewModel(
    private val repository: PodcastsRepository
) : ViewModel() {

    private val mutablePodcasts =
        MutableLiveData<GetPodcastsState>()

    /**
     * Property initializers and init blocks run in declaration order, so mutablePodcasts already
     * exists here, and moving this block above it would touch an unassigned field.
     */
    init {
        loadData()
    }

    val podcasts: LiveData<GetPodcastsState> = mutablePodcasts.readOnly

    fun loadData() = viewModelScope.launch {
        mutablePodcasts.value = GetPodcastsState.Loading
        runCatching {
            mutablePodcasts.value = getPodcasts()
        }.onFailure { error ->
            FirebaseCrashlytics.getInstance().recordException(error)
            mutablePodcasts.value = GetPodcastsState.Error(
                type = GetPodcastsState.ErrorType.UNKNOWN
            )
        }
    }

    suspend fun getPodcasts(): GetPodcastsState {
        return withContext(Dispatchers.IO) {
            try {
                val defaultCountryCode = Preferences.getDefaultCountryCode()
                // The !! throws when no default country code is stored. That exception escapes the
                // catch below and ends in loadData's failure branch as UNKNOWN.
                val podcasts = repository.getPodcasts(defaultCountryCode!!)
                if (podcasts == null) {
                    GetPodcastsState.Error(
                        type = GetPodcastsState.ErrorType.REQUEST_FAILED
                    )
                } else {
                    GetPodcastsState.Success(podcasts)
                }
            } catch (sqLiteException: SQLiteException) {
                GetPodcastsState.Error(
                    type = GetPodcastsState.ErrorType.DATABASE_CRASH
                )
            }
        }
    }

    sealed interface GetPodcastsState {
        object Loading : GetPodcastsState
        data class Success(val data: List<Podcast>) : GetPodcastsState
        data class Error(val type: ErrorType) : GetPodcastsState

        enum class ErrorType {
            DATABASE_CRASH, REQUEST_FAILED,
            UNKNOWN
        }
    }

    class Factory(
        private val repository: PodcastsRepository
    ) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(c: Class<T>): T {
            return PodcastsListViewModel(repository) as T
        }
    }
}

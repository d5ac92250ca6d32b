/*
 * Runs a text search and gives the screen read-only LiveData for search progress, player state and
 * one-shot UI events. Each search call cancels the previous job and posts Loading. It then fetches
 * results on the IO dispatcher, resolves stations and podcasts in parallel, and posts Success or
 * Failed. A call for the same query whose result is at most 30 minutes old does nothing. The
 * search uuid of the latest success sits in an atomic slot, so the first qualifying list-item
 * click reports feedback for it once. The other methods post user actions as events or toggle
 * favorites.
 */
package com.tordato.countryradios.screens.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.garlano.android.lifecycle.getReadOnly
import com.garlano.gamesapi.repository.GamesRepository
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.ituner.preference.Preferences
import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.repositories.search.SearchFeedbackType
import com.garlano.ituner.repositories.search.SearchRepository
import com.garlano.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.garlano.mytuner.dataprovider.api.APIResponse
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import com.tordato.countryradios.screens.common.UiGenericEvent
import com.tordato.countryradios.screens.common.UiPlayerState
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.hadilq.liveevent.LiveEvent

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import timber.log.Timber

internal class SearchViewModel(
    private val repository: SearchRepository,
    private val contentRepository: CountryContentRepository,
    private val favoritesUseCase: RecentFavoritesUseCase,
    private val gamesRepository: GamesRepository
) : ViewModel() {

    /**
     * One completed search: the resolve time in epoch milliseconds drives the freshness check in
     * search, and searchUuid is what reportSearchFeedback matches against.
     */
    data class SearchResultResolved(
        val query : String,
        val timestamp: Long,
        val searchUuid: String?,
        val stations : List<Radio>,
        val podcasts : List<Podcast>
    )

    /**
     * The in-flight search. It is cancelled when a new search starts or the model is cleared, and
     * its isActive checks then keep it from posting a stale result.
     */
    private var searchJob : Job? = null

    private val mutableSearchState = MutableLiveData<AppAsyncRequest<SearchResultResolved>>()
    private val mutablePlayerState = MutableLiveData<UiPlayerState>()
    /**
     * LiveEvent delivers each value once, so these actions are not replayed to an observer that
     * subscribes again.
     */
    private val mutableGenericEvent = LiveEvent<UiGenericEvent>()
    private val mutableSearchUiActions = LiveEvent<SearchUiActions>()

    val searchState = mutableSearchState.getReadOnly()
    /**
     * Set by each successful search and cleared by the first feedback attempt, which limits
     * feedback to at most one per search.
     */
    val searchUuidToReport = AtomicReference<String?>(null)
    val playerState = mutablePlayerState.getReadOnly()
    val genericEvent = mutableGenericEvent.getReadOnly()
    val searchUiActions = mutableSearchUiActions.getReadOnly()

    override fun onCleared() {
        searchJob?.cancel()
        searchJob = null
    }

    /**
     * When isReload is false the query is also registered with gamesRepository before the search
     * request.
     */
    fun search(searchText: String, isReload: Boolean) {
        val currResults = mutableSearchState.value
        if (currResults is AppAsyncRequest.Success) {
            // Skip the request if the same query already has results that are still fresh (30 min)
            val timeElapsed = TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - currResults.data.timestamp)
            // Minutes are truncated: a result 30 min 59 s old gives 30 and is still reused, while
            // one 31 minutes old triggers a new request.
            if (currResults.data.query == searchText && timeElapsed <= 30) {
                Timber.d("Skip search request (results are already in memory)")
                return
            }
        }
        searchJob?.cancel()
        mutableSearchState.postValue(AppAsyncRequest.Loading)
        searchJob = viewModelScope.launch(Dispatchers.IO) {
            try {
                if (!isReload) {
                    gamesRepository.registerSearch(searchText)
                }
                // A null device token is sent as an empty string.
                val locality = Preferences.deviceToken.orEmpty()
                val searchResult = repository.search(searchText, locality)
                if (searchResult != null) {
                    // Both lookups are children of the search job, so cancelling it cancels them,
                    // and await rethrows a failure from either into the catch below.
                    val stationsDefer = this@launch.async {
                        getStations(searchResult.stations)
                    }
                    val podcastsDefer = this@launch.async {
                        getPodcasts(searchResult.podcasts)
                    }
                    val stations = stationsDefer.await()
                    val podcasts = podcastsDefer.await()
                    if (isActive) {
                        val resolvedRequest = SearchResultResolved(searchText, System.currentTimeMillis(), searchResult.searchUuid, stations, podcasts)
                        // Arms feedback for this search; a click reports only while this uuid is
                        // still stored.
                        this@SearchViewModel.searchUuidToReport.set(searchResult.searchUuid)
                        mutableSearchState.postValue(AppAsyncRequest.Success(resolvedRequest))
                    }
                } else {
                    if (isActive) {
                        // A null result becomes a failure, so the screen leaves Loading instead of
                        // waiting forever.
                        val error = RuntimeException("Search results for \"$searchText\" came back null")
                        mutableSearchState.postValue(AppAsyncRequest.Failed(error))
                    }
                }
            } catch (exception: Exception) {
                // Cancellation also arrives here as a CancellationException; isActive is then
                // false, so a cancelled search posts nothing.
                if (isActive) {
                    mutableSearchState.postValue(AppAsyncRequest.Failed(exception))
                }
            }
        }
    }

    fun playerStateChanged(isPlaying: Boolean, mediaServiceMediaId: MediaServiceMediaId?) {
        mutablePlayerState.postValue(
            UiPlayerState(isPlaying, mediaServiceMediaId)
        )
    }

    fun userSelectableChanged() {
        mutableGenericEvent.postValue(UiGenericEvent.UserSelectableChanged)
    }

    fun listPresentationTypeChanged() {
        mutableGenericEvent.postValue(UiGenericEvent.ListPresentationTypeChanged)
    }

    fun userClickedListItem(resultsPosition: Int, userSelectable: UserSelectable) {
        // Feedback runs on GlobalScope so it is not cancelled with the view model, and any error
        // is recorded in Crashlytics. The click event below is posted without waiting for it.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                reportSearchFeedback(resultsPosition, userSelectable)
            } catch (error: Throwable) {
                FirebaseCrashlytics.getInstance().recordException(error)
            }
        }
        mutableSearchUiActions.postValue(SearchUiActions.SelectedListItem(userSelectable))
    }

    fun toggleFavorite(userSelectable: UserSelectable) {
        // Runs on the caller's thread; the goal event fires only when the call returns true.
        val isFavorite = favoritesUseCase.toggleFavoriteSync(userSelectable)
        if (isFavorite) {
            CountryRadiosApplication.getInstance().facebookGoalEvents.addedRadioToFavorites()
        }
    }

    fun userClickedShowMoreResults(resultType: Int) {
        mutableSearchUiActions.postValue(SearchUiActions.ShowMoreResults(resultType))
    }

    private fun getStations(stationsUuids: List<Long>): List<Radio> {
        return contentRepository.getStationsWithIdsSorted(stationsUuids)
    }

    private fun getPodcasts(rawPodcasts: List<APIResponse.APIPodcast>): List<Podcast> {
        return rawPodcasts.map {
            Podcast(it.id, it.name, null, it.artistName, it.artworkUrl)
        }
    }

    private fun reportSearchFeedback(position: Int, userSelectable: UserSelectable) {
        // Only podcasts and radios are reported; any other selectable returns without feedback.
        val type = when (userSelectable) {
            is Podcast -> SearchFeedbackType.PODCAST
            is Radio -> SearchFeedbackType.RADIO
            else -> return
        }
        val outputId = userSelectable.getObjectId()
        // Reads the latest set value from the background thread; feedback needs the current state
        // to be Success.
        val results = (mutableSearchState.value as? AppAsyncRequest.Success)?.data
        val searchUuid = results?.searchUuid
        if (searchUuid.isNullOrBlank()) {
            return
        }
        // Feedback is sent only once per search
        if (searchUuidToReport.getAndSet(null) != searchUuid) {
            return
        }
        // The rank sent is position plus one, so position 0 is reported as 1.
        repository.searchFeedback(searchUuid, position + 1, type, outputId)
    }

}

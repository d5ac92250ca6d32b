/*
 * A ViewModel that loads three lists of user selectables (favorites, recents, recommended) on the
 * IO dispatcher and publishes each as an AppAsyncRequest through LiveData, going from Loading to
 * either Success or Failed. Each loader keeps its Job so that calling it again cancels the older
 * run before starting a new one, and a cancelled run does not post its result. Recommended items
 * fall back to remote top stations when the first source gives nothing. Player state and generic
 * UI events are simply relayed into their own LiveData, and favorites are toggled through the use
 * case off the main thread.
 */
package com.tordato.countryradios.screens.favoritesrecents

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.garlano.android.lifecycle.readOnly
import com.garlano.ituner.MyApplication
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.repositories.PodcastsRepository
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.ituner.usecases.location.GetLastLocationAny
import com.garlano.ituner.usecases.playables.GetRecommendedItemsUseCase
import com.garlano.ituner.usecases.playables.GetRemoteTopStationsUseCase
import com.garlano.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import com.tordato.countryradios.screens.common.UiGenericEvent
import com.tordato.countryradios.screens.common.UiPlayerState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FavoritesRecentsViewModel : ViewModel() {
    /**
     * Created on first use and shared by the favorites and recents loaders and by the toggle use
     * case.
     */
    private val repository: UserContentRepository by lazy { UserContentRepository() }

    /**
     * This use case and the top-stations one below each build their own CountryContentRepository
     * around GetLastLocationAny.
     */
    private val getRecommendedItems: GetRecommendedItemsUseCase by lazy {
        GetRecommendedItemsUseCase(
            MyApplication.instance.homeTabsRepository,
            CountryContentRepository(GetLastLocationAny)
        )
    }

    private val getRemoteTopStations: GetRemoteTopStationsUseCase by lazy {
        GetRemoteTopStationsUseCase(
            MyApplication.instance.homeTabsRepository,
            CountryContentRepository(GetLastLocationAny)
        )
    }

    private val useCase: RecentFavoritesUseCase by lazy {
        RecentFavoritesUseCase(
            userContentRepository = repository,
            podcastsRepository = PodcastsRepository,
            analyticsManager = MyApplication.instance.analyticsManager
        )
    }

    /**
     * Each reference is held so the next call of the matching loader can cancel the run still in
     * flight.
     */
    private var recommendedJob: Job? = null
    private var favoritesJob: Job? = null
    private var recentsJob: Job? = null

    private val mutableFavorites = MutableLiveData<AppAsyncRequest<List<UserSelectable>>>()
    private val mutableRecents = MutableLiveData<AppAsyncRequest<List<UserSelectable>>>()
    private val mutableRecommended = MutableLiveData<AppAsyncRequest<List<UserSelectable>>>()
    private val mutablePlayerState = MutableLiveData<UiPlayerState>()
    private val mutableGenericEvent = MutableLiveData<UiGenericEvent>()

    val favorites = mutableFavorites.readOnly
    val recents = mutableRecents.readOnly
    val recommended = mutableRecommended.readOnly
    val playerState = mutablePlayerState.readOnly
    val genericEvent = mutableGenericEvent.readOnly

    /**
     * The three loads run as independent coroutines, so their results can arrive in any order.
     */
    fun reloadAllData() {
        reloadFavorites()
        reloadRecents()
        loadRecommended()
    }

    fun reloadFavorites() {
        favoritesJob?.cancel()
        // postValue can be called from any thread, but LiveData keeps only the latest pending
        // value before the main thread delivers it.
        mutableFavorites.postValue(AppAsyncRequest.Loading)
        favoritesJob = viewModelScope.launch(Dispatchers.IO) {
            try {
                // distinct drops repeated selectables by equals, so two favorite entries that map
                // to an equal selectable show up once.
                val items = repository.getFavorites().map { value -> value.selectable }.distinct()
                // A cancelled run must not overwrite the state of the newer run that replaced it.
                if (isActive) {
                    mutableFavorites.postValue(AppAsyncRequest.Success(items))
                }
            } catch (exception: Exception) {
                // Cancellation arrives here as a CancellationException, which is an Exception, and
                // isActive is then false, so no Failed is posted for it.
                if (isActive) {
                    mutableFavorites.postValue(AppAsyncRequest.Failed(exception))
                }
            }
        }
    }

    fun reloadRecents() {
        recentsJob?.cancel()
        mutableRecents.postValue(AppAsyncRequest.Loading)
        recentsJob = viewModelScope.launch(Dispatchers.IO) {
            try {
                val items = repository.getRecents().map { value -> value.selectable }.distinct()
                if (isActive) {
                    mutableRecents.postValue(AppAsyncRequest.Success(items))
                }
            } catch (exception: Exception) {
                if (isActive) {
                    mutableRecents.postValue(AppAsyncRequest.Failed(exception))
                }
            }
        }
    }

    fun loadRecommended() {
        recommendedJob?.cancel()
        mutableRecommended.postValue(AppAsyncRequest.Loading)
        recommendedJob = viewModelScope.launch(Dispatchers.IO) {
            try {
                // The same 25 is passed to both sources.
                var recommended = getRecommendedItems(25)

                // If the job was cancelled, this throws CancellationException, which skips the
                // fallback and the post. The catch block then rethrows it at its own ensureActive
                // call.
                ensureActive()

                // fallback to most popular stations
                if (recommended.isNullOrEmpty()) {
                    recommended = getRemoteTopStations(25)

                    ensureActive()
                }

                mutableRecommended.postValue(AppAsyncRequest.Success(recommended))
            } catch (exception: Exception) {
                // This rethrows when the failure came from cancellation, so a replaced run posts
                // nothing.
                ensureActive()

                mutableRecommended.postValue(AppAsyncRequest.Failed(exception))
            }
        }
    }

    fun playerStateChanged(isPlaying: Boolean, mediaId: MediaServiceMediaId?) {
        // No check is made here; every call posts a new state, even one equal to the last.
        mutablePlayerState.postValue(UiPlayerState(isPlaying, mediaId))
    }

    fun userSelectableChanged() {
        // Because LiveData replays its latest value, a new observer also receives the last event
        // posted.
        mutableGenericEvent.postValue(UiGenericEvent.UserSelectableChanged)
    }

    fun listPresentationTypeChanged() {
        mutableGenericEvent.postValue(UiGenericEvent.ListPresentationTypeChanged)
    }

    suspend fun toggleFavorite(selectable: UserSelectable): Boolean =
        withContext(Dispatchers.IO) {
            // The checks before and after the call make a cancelled caller get
            // CancellationException instead of the Boolean. The toggle itself still runs if
            // cancellation happens during it.
            ensureActive()

            val result = useCase.toggleFavoriteSync(selectable)

            ensureActive()

            return@withContext result
        }
}

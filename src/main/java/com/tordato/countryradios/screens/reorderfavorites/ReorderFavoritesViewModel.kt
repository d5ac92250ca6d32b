/*
 * Backs a screen for reordering and removing favorites. loadFavorites publishes Loading, then
 * either the deduplicated list or the exception, through favorites. saveFavorites writes the
 * removals and the new order through the repository, then emits CloseScreen or SaveError on
 * uiEvent. Each load or save runs on the IO dispatcher in viewModelScope, and its job is kept so
 * that onCleared can cancel it. Results are posted only while that coroutine is still active.
 */
package com.tordato.countryradios.screens.reorderfavorites

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garlano.android.lifecycle.getReadOnly
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.mytuner.dataprovider.db.objects.userdata.UserSelectedEntity
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class ReorderFavoritesViewModel : ViewModel() {

    /**
     * CloseScreen follows a successful save or a cancel; SaveError carries the exception thrown
     * while saving.
     */
    sealed class UiEvent {
        object CloseScreen : UiEvent()
        data class SaveError(val throwable: Throwable) : UiEvent()
    }

    val repository by lazy { UserContentRepository() }

    private val mutableFavorites = MutableLiveData<AppAsyncRequest<List<UserSelectedEntity>>>()
    private var favoritesJob: Job? = null

    private val mutableUiEvent = MutableLiveData<UiEvent>()
    private var saveJob: Job? = null

    // region LiveData

    val favorites: LiveData<AppAsyncRequest<List<UserSelectedEntity>>> = mutableFavorites.getReadOnly()
    val uiEvent: LiveData<UiEvent> = mutableUiEvent.getReadOnly()

    // endregion

    // region Overrides

    override fun onCleared() {
        super.onCleared()
        // Cancelling makes the isActive checks skip any post that would land after the ViewModel
        // is cleared.
        favoritesJob?.cancel()
        favoritesJob = null
        saveJob?.cancel()
        saveJob = null
    }

    // endregion

    fun loadFavorites() {
        // Cancelling the previous load stops an older, slower result from being posted over this
        // one.
        favoritesJob?.cancel()
        mutableFavorites.postValue(AppAsyncRequest.Loading)
        favoritesJob = viewModelScope.launch(Dispatchers.IO) {
            try {
                // distinct drops entries that are equal under equals before the list is shown.
                val result = repository.getFavorites().distinct()
                if (isActive) {
                    mutableFavorites.postValue(AppAsyncRequest.Success(result))
                }
            } catch (exception: Exception) {
                if (isActive) {
                    mutableFavorites.postValue(AppAsyncRequest.Failed(exception))
                }
            }
        }
    }

    fun cancel() {
        mutableUiEvent.postValue(UiEvent.CloseScreen)
    }

    fun saveFavorites(removedFavorites: List<Long>, newFavorites: List<UserSelectedEntity>) {
        saveJob = viewModelScope.launch(Dispatchers.IO) {
            try {
                repositoryReorderFavorites(removedFavorites, newFavorites)
                if (isActive) {
                    mutableUiEvent.postValue(UiEvent.CloseScreen)
                }
            } catch (exception: Exception) {
                if (isActive) {
                    mutableUiEvent.postValue(UiEvent.SaveError(exception))
                }
            }
        }
    }

    /**
     * Orders count down from the last index. For three items, lastIndex is 2, so the orders become
     * 2, 1 and 0. For an empty list, lastIndex is -1 and nothing is mapped, so only the removals
     * are passed on.
     */
    fun repositoryReorderFavorites(removedFavorites: List<Long>, updatedFavorites: List<UserSelectedEntity>) {
        // The first item gets the highest weight
        val lastIndex = updatedFavorites.size - 1
        val newList = updatedFavorites.mapIndexed { index, userSelectedEntity ->
            userSelectedEntity.copy(order = lastIndex - index)
        }
        repository.changeFavorites(removedFavorites, newList)
    }
}

/*
 * Turns screen taps, tooltip requests and deep links into one-shot LiveEvent emissions that the
 * main screen observes through LiveData views. Simple actions are posted straight onto
 * userActions. Radio and podcast deep links are resolved on Dispatchers.IO, checked against
 * favorites, and posted as deep-link info. The favorite methods take that info back and mark its
 * radio or podcast as favorite through RecentFavoritesUseCase. All background work runs in
 * viewModelScope, so it is cancelled when the ViewModel is cleared.
 */
package com.tordato.countryradios.screens.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.garlano.android.lifecycle.readOnly
import com.garlano.ituner.MyApplication
import com.garlano.ituner.repositories.PodcastsRepository
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.tordato.countryradios.parsers.model.AppProxyAction
import com.tordato.countryradios.screens.common.tooltips.parsing.TooltipData
import com.hadilq.liveevent.LiveEvent

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MainActivityViewModel: ViewModel() {

    /**
     * Events carried by userActions; each subtype wraps the arguments of the method that posts it,
     * so the observer can branch on the subtype.
     */
    interface UserAction {
        data class DeeplinkSelectHomeTab(val tabKey: String?): UserAction
        data class TooltipHighlightHomeTab(val message: String, val type: TooltipData.HighlightHomeTab,
                                           val preferenceName: String): UserAction
        object ClickedSearchBar: UserAction
        data class ClickedItem(val item: NavigationEntityItem, val statisticsOpenSource: String?): UserAction
    }

    /**
     * Created on first access; the favorite checks and every RecentFavoritesUseCase built here
     * share this one instance.
     */
    val userContentRepository: UserContentRepository by lazy { UserContentRepository() }

    /**
     * Values are emitted with postValue, so the IO coroutines below can emit from background
     * threads; observers use the LiveData views instead.
     */
    private val mutableUserActions: LiveEvent<UserAction> = LiveEvent()
    /**
     * The first element of the pair is the statisticsOpenSource passed to loadRadioDeepLink.
     */
    private val mutableDeepLinkPlayRadio: LiveEvent<Pair<String, RadioDeeplinkInfo>> = LiveEvent()
    private val mutablePodcastInfo: LiveEvent<PodcastDeeplinkInfo> = LiveEvent()

    val userActions: LiveData<UserAction> = mutableUserActions.readOnly
    val deepLinkPlayRadio: LiveData<Pair<String, RadioDeeplinkInfo>> = mutableDeepLinkPlayRadio.readOnly
    val podcastInfo: LiveData<PodcastDeeplinkInfo> = mutablePodcastInfo.readOnly

    fun deeplinkSelectHomeTab(tabKey: String?) {
        mutableUserActions.postValue(UserAction.DeeplinkSelectHomeTab(tabKey))
    }

    fun showTooltipHomeTab(message: String, tab: TooltipData.HighlightHomeTab, preferenceName: String) {
        mutableUserActions.postValue(UserAction.TooltipHighlightHomeTab(message, tab, preferenceName))
    }

    fun userClickedSearchBar() {
        mutableUserActions.postValue(UserAction.ClickedSearchBar)
    }

    fun userClickedItem(item: NavigationEntityItem, statisticsOpenSource: String?) {
        mutableUserActions.postValue(UserAction.ClickedItem(item, statisticsOpenSource))
    }

    /**
     * Posts nothing if the action has neither an id nor a slug, or if no radio is found. Example:
     * with id 42 and a slug both set, only the lookup by id 42 runs, and the slug is ignored even
     * if that lookup fails.
     */
    fun loadRadioDeepLink(radio: AppProxyAction.PlayRadio, statisticsOpenSource: String) {
        val id = radio.eitherRadioID
        val slug = radio.eitherWebsiteSlug
        if (id == null && slug == null) {
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            val daoSession = MyApplication.getInstance().daoSession
            // Prefer the radio id; fall back to the website slug
            val radio = when {
                id != null -> Radio.get(daoSession, id)
                slug != null -> Radio.getBySlug(daoSession, slug)
                else -> null
            }
            // An unknown radio drops the deep link silently, so deepLinkPlayRadio does not fire
            // for it.
            if (radio == null) {
                return@launch
            }
            val isFavorite = userContentRepository.isFavorite(radio)
            val deeplinkRadioInfo = RadioDeeplinkInfo(radio.id, radio.title, isFavorite, radio)
            mutableDeepLinkPlayRadio.postValue(statisticsOpenSource to deeplinkRadioInfo)
        }
    }

    /**
     * Tries the local podcast first and calls PodcastsRepository.getPodcastInfo only when it is
     * missing. Returns the Job so callers can wait for it or cancel it.
     */
    fun loadPodcastInfo(id: Long): Job {
        return viewModelScope.launch(Dispatchers.IO) {

            var podcast = PodcastsRepository.getLocalPodcast(id)

            if (podcast == null) {
                podcast = PodcastsRepository.getPodcastInfo(id)
            }

            // A podcast that could not be loaded counts as not favorite. The info is still posted
            // with a null podcast, so observers get a result for every id.
            val isFavorite = podcast != null
                    && userContentRepository.isFavorite(podcast)

            val info = PodcastDeeplinkInfo(id, isFavorite, podcast)
            mutablePodcastInfo.postValue(info)
        }
    }

    /**
     * Does nothing when the info holds no radio. The use case is rebuilt on each call from the
     * shared repository and the app's analytics manager.
     */
    fun addRadioToFavorites(info: RadioDeeplinkInfo) = viewModelScope.launch(Dispatchers.IO) {
        val rfuc = RecentFavoritesUseCase(
                userContentRepository,
                PodcastsRepository,
                MyApplication.getInstance().analyticsManager)
        info.radio?.let { rfuc.setIsFavorite(it, true) }
    }

    /**
     * Same as addRadioToFavorites, but for the podcast; a null podcast from a failed lookup is
     * skipped.
     */
    fun addPodcastToFavorites(info: PodcastDeeplinkInfo) = viewModelScope.launch(Dispatchers.IO) {
        val rfuc = RecentFavoritesUseCase(
                userContentRepository,
                PodcastsRepository,
                MyApplication.getInstance().analyticsManager)
        info.podcast?.let { rfuc.setIsFavorite(it, true) }
    }

}

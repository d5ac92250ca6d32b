/*
 * Builds a recommended list from the first home tab whose type starts with RADIO_LIST_. Radio
 * entries are resolved through the content repository in one batch call, and podcast entries
 * become Podcast objects. invoke returns null when no tab matches. Otherwise getItems keeps the
 * tab's order and checks for coroutine cancellation between steps.
 */
package com.garlano.ituner.usecases.playables

import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.repositories.hometabs.HomeTabInfo
import com.garlano.ituner.repositories.hometabs.HomeTabPlayableInfo
import com.garlano.ituner.repositories.hometabs.HomeTabsRepository
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive

class GetRecommendedItemsUseCase(
    private val homeTabsRepository: HomeTabsRepository,
    private val contentRepository: CountryContentRepository
) {
    companion object {
        const val DEFAULT_MAX_ITEMS = 25
    }

    suspend operator fun invoke(maxItems: Int): List<UserSelectable>? = coroutineScope {
        val homeTab = homeTabsRepository.getTabWithPredicate { tab ->
            tab.type.startsWith("RADIO_LIST_")
        }

        ensureActive()
        if (homeTab == null) return@coroutineScope null
        getItems(homeTab, maxItems)
    }

    private suspend fun getItems(homeTab: HomeTabInfo, maxItems: Int): List<UserSelectable> = coroutineScope {
        // The list is cut to maxItems before the lookup. Radios missing from the repository
        // therefore shrink the result below maxItems; later tab items do not replace them.
        val tabItems = homeTab.items.take(maxItems)
        if (tabItems.isEmpty()) return@coroutineScope emptyList()

        val radioDataItems = tabItems.filterIsInstance<HomeTabPlayableInfo.RadioData>()
        val radioIds = radioDataItems.map { it.radioId }
        ensureActive()
        val remoteRadios = contentRepository.getStationsWithIds(radioIds)
        val result = mutableListOf<UserSelectable>()
        tabItems.forEach { tabItem ->
            when (tabItem) {
                is HomeTabPlayableInfo.RadioData -> {
                    // Ids absent from the returned map are dropped silently.
                    val radio = remoteRadios[tabItem.radioId]
                    if (radio != null) {
                        result.add(radio)
                    }
                }
                is HomeTabPlayableInfo.PodcastData -> {
                    val podcast = Podcast(
                        tabItem.podcast.id,
                        tabItem.podcast.name,
                        null,
                        tabItem.podcast.artistName,
                        tabItem.podcast.artworkUrl
                    )
                    result.add(podcast)
                }
            }

            // Check for cancellation periodically
            if (result.size % 50 == 0) {
                ensureActive()
            }
        }

        ensureActive()
        result
    }
}

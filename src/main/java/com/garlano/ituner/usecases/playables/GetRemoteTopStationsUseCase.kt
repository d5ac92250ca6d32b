/*
 * Loads popular stations by first reading the REGIONAL_APP_COUNTRY_TOP home tab. Only when that
 * yields nothing does it fall back to the repository's top stations, with duplicates removed. The
 * tab path fetches all referenced radios in one call, keeps the tab's order, converts podcast
 * entries to Podcast objects and checks for cancellation between steps.
 */
package com.garlano.ituner.usecases.playables

import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.repositories.hometabs.HomeTabPlayableInfo
import com.garlano.ituner.repositories.hometabs.HomeTabsRepository
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive

import timber.log.Timber

class GetRemoteTopStationsUseCase(
    private val homeTabsRepository: HomeTabsRepository,
    private val contentRepository: CountryContentRepository
) {
    suspend operator fun invoke(maxItems: Int): List<UserSelectable> = coroutineScope {
        loadPopularRadios(maxItems)
    }

    private suspend fun loadPopularRadios(maxItems: Int): List<UserSelectable> = coroutineScope {
        val fromCms = loadCustomPlayables("REGIONAL_APP_COUNTRY_TOP", maxItems)
        ensureActive()
        // ifEmpty covers three cases: a missing tab, an empty tab, and a tab whose radios were all
        // absent from the repository. Each of them yields an empty list.
        fromCms.ifEmpty {
            loadPopularRadiosFromMytuner(maxItems)
        }
    }

    private fun loadPopularRadiosFromMytuner(maxItems: Int): List<UserSelectable> {
        // distinct runs after the repository applies the limit, so duplicates make the result
        // shorter than maxItems.
        return contentRepository.getTopStations(maxItems).distinct()
    }

    private suspend fun loadCustomPlayables(tabType: String, maxItems: Int): List<UserSelectable> = coroutineScope {
        val homeTab = homeTabsRepository.getTabWithType(tabType)
        if (homeTab == null) {
            Timber.d("Tab not found: $tabType")
            return@coroutineScope emptyList()
        }

        // Items are cut to maxItems before the lookup. For example, maxItems 10 with two unknown
        // radio ids gives at most 8 entries.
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

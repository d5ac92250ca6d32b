/*
 * Reads and changes favorite and recent status by first mapping any selectable to a top-level
 * item. Radios map to themselves, podcasts stay as they are, and episodes resolve to their locally
 * stored podcast through the podcasts repository. When no top-level item results, reads return
 * false and writes do nothing. Only favorite additions are reported to analytics; recents are
 * never reported.
 */
package com.garlano.ituner.usecases.usercontent

import com.garlano.ituner.analytics2.AnalyticsManager
import com.garlano.ituner.repositories.PodcastsRepository
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.garlano.mytuner.dataprovider.db.objects.PodcastEpisode
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable

class RecentFavoritesUseCase constructor(
    private val userContentRepository: UserContentRepository,
    private val podcastsRepository: PodcastsRepository,
    private val analyticsManager: AnalyticsManager,
) {

    /******************
     * Favorites
     ******************/

    fun isFavorite(selectable: UserSelectable): Boolean {
        // An episode whose podcast cannot be found locally counts as not favorite, the same as an
        // unsupported type.
        val topLevel = selectable.convertToTopLevel() ?: return false
        return userContentRepository.isFavorite(topLevel)
    }

    /**
     * Returns the repository's toggle result, or false when no top-level item exists; analytics
     * hears of it only when that result is true.
     */
    fun toggleFavoriteSync(selectable: UserSelectable): Boolean {
        val topLevel = selectable.convertToTopLevel() ?: return false
        return userContentRepository.toggleFavorite(topLevel)
            .also {
                if (it) analyticsManager.addedToFavorites()
            }
    }

    /**
     * Analytics is told whenever favorite is true, without checking whether the item already was a
     * favorite.
     */
    fun setIsFavorite(selectable: UserSelectable, favorite: Boolean) {
        val topLevel = selectable.convertToTopLevel() ?: return
        userContentRepository.setIsFavorite(topLevel, favorite)

        if (favorite) {
            analyticsManager.addedToFavorites()
        }
    }


    /******************
     * Recents
     ******************/

    fun isRecent(selectable: UserSelectable): Boolean {
        val topLevel = selectable.convertToTopLevel() ?: return false
        return userContentRepository.isRecent(topLevel)
    }

    /**
     * Unresolvable selectables are skipped silently, so nothing is recorded for them.
     */
    fun createRecent(selectable: UserSelectable) {
        val topLevel = selectable.convertToTopLevel() ?: return
        userContentRepository.createRecent(topLevel)
    }


    /******************
     * Recents & Favorites shared helper
     ******************/

    private fun UserSelectable.convertToTopLevel(): UserSelectable? = when (this) {
        is Radio -> this
        is Podcast, is PodcastEpisode -> this.convertToTopLevelPodcast()
        else -> null
    }

    /**
     * An episode resolves through its podcastId, and the lookup may yield null, which the callers
     * above treat as unsupported.
     */
    private fun UserSelectable.convertToTopLevelPodcast(): UserSelectable? = when (this) {
        is Podcast -> this
        is PodcastEpisode -> podcastsRepository.getLocalPodcast(this.podcastId)
        else -> null
    }
}

/*
 * Caches podcast lists and episode lists in memory, filled from the API, with the object's lock
 * guarding both. getPodcasts replaces the cached list on each successful fetch, and
 * findPodcastWithId appends podcasts it finds elsewhere. getEpisodesForPodcast fills the episode
 * map that getLocalEpisode reads, so episodes must be fetched before they can be found locally.
 */
package com.garlano.ituner.repositories

import com.garlano.ituner.MyApplication
import com.garlano.mytuner.dataprovider.api.API
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.garlano.mytuner.dataprovider.db.objects.PodcastEpisode

object PodcastsRepository {
    /**
     * Replaced as a whole and never changed in place, so a reference read under the lock can be
     * iterated afterwards without holding it.
     */
    private var podcasts: List<Podcast> = emptyList()
    private val episodes = HashMap<Long, List<PodcastEpisode>>(4)

    fun getPodcasts(countryCode: String): List<Podcast>? {
        val apiPodcasts = API.getPodcasts(countryCode)

        var result: ArrayList<Podcast>? = null

        if (apiPodcasts != null) {
            result = ArrayList(apiPodcasts.size)
            for (podcast in apiPodcasts) {
                result.add(
                    Podcast(
                        podcast.id,
                        podcast.name,
                        null,
                        podcast.artistName,
                        podcast.artworkUrl
                    )
                )
            }
        }

        val podcastsTemp: List<Podcast>
        synchronized(this) {
            // Refresh cached podcasts
            if (result != null) {
                podcasts = result.toList()
            }

            podcastsTemp = podcasts
        }

        // Null only when the fetch failed and nothing was cached. A failed fetch with a cached
        // list returns that older list, and a successful empty fetch returns an empty list.
        return if (podcastsTemp.isEmpty() && apiPodcasts == null) null else podcastsTemp
    }

    fun getPodcastInfo(podcastId: Long): Podcast? {
        val podcastInfo = API.getPodcastInfo(podcastId) ?: return null
        return Podcast(
            podcastInfo.id,
            podcastInfo.name,
            podcastInfo.description ?: "",
            podcastInfo.artistName,
            podcastInfo.artworkUrl
        )
    }

    fun getLocalPodcast(podcastId: Long): Podcast? {
        return this.findPodcastWithId(podcastId)
    }

    @Synchronized
    fun getEpisodesForPodcast(podcastId: Long, noCache: Boolean): List<PodcastEpisode>? {
        // With noCache false, a stored list is returned without a network call; with noCache true
        // the API is always called.
        if (!noCache && episodes.containsKey(podcastId)) {
            return episodes[podcastId]
        }

        val podcast = findPodcastWithId(podcastId)

        // Episodes of a podcast that cannot be found get an empty cover URL.
        val coverUrl = podcast?.artworkUrl ?: ""

        // A failed fetch returns null and leaves any cached list for this podcast untouched.
        val list = API.getPodcastEpisodes(podcastId) ?: return null

        val episodesList = ArrayList<PodcastEpisode>(list.size)
        for (apiEpisode in list) {
            episodesList.add(PodcastEpisode(apiEpisode, podcastId, coverUrl))
        }

        episodes[podcastId] = episodesList
        return episodesList
    }

    fun getLocalEpisode(episodeId: Long, podcastId: Long): PodcastEpisode? {
        val podcastEpisodes: List<PodcastEpisode> =
            synchronized(this) { episodes[podcastId] } ?: return null

        for (episode in podcastEpisodes) {
            if (episode.objectId == episodeId) {
                return episode
            }
        }

        return null
    }

    /**
     * Looks in the cached list first, then the database, then the API. Any podcast found outside
     * the cache is appended to it, so later lookups find it there.
     */
    private fun findPodcastWithId(podcastId: Long): Podcast? {
        val currentPodcasts = synchronized(this) { podcasts }

        for (podcast in currentPodcasts) {
            if (podcast.id == podcastId) {
                return podcast
            }
        }

        var podcast = Podcast.get(
            MyApplication.getInstance().daoSession,
            podcastId
        )
        if (podcast == null) {
            val apiPodcast = API.getPodcastInfo(podcastId) ?: return null
            podcast = Podcast(
                apiPodcast.id,
                apiPodcast.name,
                apiPodcast.description,
                apiPodcast.artistName,
                apiPodcast.artworkUrl
            )
        }

        synchronized(this) {
            val tempList = podcasts.toMutableList()
            tempList.add(podcast)
            podcasts = tempList.toList()
        }

        return podcast
    }
}

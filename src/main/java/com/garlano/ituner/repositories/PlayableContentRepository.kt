/*
 * Resolves media-session ids to playable items and to favorite status. Radio ids are looked up in
 * the database, and podcast-episode ids in PodcastsRepository's in-memory caches.
 */
package com.garlano.ituner.repositories

import com.garlano.ituner.MyApplication
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.mytuner.dataprovider.db.objects.Playable
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.userdata.UserSelectedEntityQueries

class PlayableContentRepository {

    /**
     * Any other id kind yields null. An episode is found only if its podcast's episodes were
     * loaded into PodcastsRepository earlier.
     */
    fun getPlayable(id: MediaServiceMediaId): Playable? {
        return when (id) {
            is MediaServiceMediaId.RadioId ->
                Radio.get(MyApplication.getInstance().daoSession, id.radioId)
            is MediaServiceMediaId.PodcastEpisodeId ->
                PodcastsRepository.getLocalEpisode(id.episodeId, id.podcastId)
            else -> null
        }
    }

    fun isFavorite(id: MediaServiceMediaId): Boolean {
        return when (id) {
            is MediaServiceMediaId.RadioId -> {
                val radio = getPlayable(id)
                UserSelectedEntityQueries.isFavorite(
                    MyApplication.getInstance().daoSession,
                    radio
                )
            }
            is MediaServiceMediaId.PodcastEpisodeId -> {
                // For episodes the favorite check is made on the parent podcast, so every episode
                // of a favorite podcast counts as a favorite.
                val podcast = PodcastsRepository.getLocalPodcast(id.podcastId)
                UserSelectedEntityQueries.isFavorite(
                    MyApplication.getInstance().daoSession,
                    podcast
                )
            }
        }
    }
}

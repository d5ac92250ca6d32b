/*
 * Builds the browse tree and the search results that a media browser client shows, as MediaItem
 * lists drawn from the content and search repositories. loadChildren maps a parent media ID to its
 * children. Fixed IDs name the top-level lists, while region and podcast lists use a prefix, a
 * slash and a numeric ID that formatMediaId writes and that is read back from the last
 * slash-separated piece. mapParentIdToPlaylist reads the same IDs to tell which playlist a played
 * item came from.
 */
package com.garlano.ituner.media.service2.mediabrowser

import android.content.Context
import android.net.Uri
import android.support.v4.media.MediaBrowserCompat.MediaItem
import android.support.v4.media.MediaDescriptionCompat
import com.garlano.ituner.media.service2.queue.PlaylistOrigin
import com.garlano.ituner.repositories.AppContentRepository
import com.garlano.ituner.repositories.model.RegionData
import com.garlano.ituner.repositories.search.SearchRepository
import com.garlano.ituner.usecases.location.GetLastLocationAny
import com.garlano.itunerlib.R
import com.garlano.mytuner.dataprovider.db.objects.Playable
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.garlano.mytuner.dataprovider.db.objects.UserLocation
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable

class CarMediaBrowser(
        private val context: Context,
        private val repository: AppContentRepository,
        private val searchRepository: SearchRepository,
        private val getLocation: GetLastLocationAny,
        private val getDeviceToken: () -> String,
) {

    /**
     * Media IDs shared by loadChildren and mapParentIdToPlaylist. The two detail prefixes are
     * matched with startsWith, so a child ID such as NAV_PODCAST_EPISODES/42 is routed by its
     * prefix.
     */
    companion object {
        private const val MEDIA_ID_DELIMITER = '/'

        // Browsables
        const val BROWSABLE_ROOT = "__ROOT__"
        const val BROWSABLE_TOP_STATIONS = "NAV_STATION_TOPS"
        const val BROWSABLE_FAVORITES = "NAV_FAVORITES"
        const val BROWSABLE_RECENTS = "NAV_RECENTS"
        const val BROWSABLE_NEAR_ME = "NAV_NEAR_ME"
        const val BROWSABLE_PODCASTS = "NAV_PODCASTS"
        const val BROWSABLE_STATION_REGION_LIST = "NAV_STATION_REGION_LIST"
        const val BROWSABLE_STATION_REGION_DETAIL = "NAV_STATION_REGION_DETAIL"
        const val BROWSABLE_PODCAST_EPISODES = "NAV_PODCAST_EPISODES"

        // Playable
        const val PLAYABLE_RADIO = "RADIO"
        const val PLAYABLE_PODCAST_EPISODE = "PODCAST_EPISODE"

        const val NODE_EMPTY = "__EMPTY__"
    }

    /**
     * Leaf item whose media ID comes from the playable itself; its subtitle may depend on the
     * user's location, which can be null.
     */
    private fun buildPlayableNode(playable: Playable, location: UserLocation?): MediaItem {
        return buildPlayableNode(
                mediaId = playable.getMediaID(),
                title = playable.getTitle(),
                subtitle = playable.getSubTitle(location),
                iconUri = Uri.parse(playable.getImageURL()),
        )
    }

    /**
     * Podcasts are browsable rather than playable: the ID NAV_PODCAST_EPISODES/<id> leads
     * loadChildren to that podcast's episodes.
     */
    private fun buildPodcastNode(podcast: Podcast, location: UserLocation?): MediaItem {
        return buildBrowsableNode(
                mediaId = formatMediaId(BROWSABLE_PODCAST_EPISODES, podcast.getId()),
                title = podcast.getTitle(),
                subTitle = podcast.getSubTitle(location),
                iconUri = Uri.parse(podcast.getArtworkUrl()),
        )
    }

    /**
     * Returns null for any parent ID it does not recognise, which is distinct from an empty list.
     * The location is read once per call and reused for every subtitle.
     */
    fun loadChildren(parentId: String): List<MediaItem>? {
        val location = getLocation()
        return when {
            // Root browsable
            parentId == BROWSABLE_ROOT -> buildRootBrowsable()

            // Radio
            parentId == BROWSABLE_FAVORITES -> {
                // Favorites and recents wrap their items, so each one is unwrapped and can become
                // either a podcast folder or a playable leaf.
                repository.getFavorites().map { mapUserSelectable(it.selectable, location) }
            }
            parentId == BROWSABLE_RECENTS -> {
                repository.getRecents().map { mapUserSelectable(it.selectable, location) }
            }
            parentId == BROWSABLE_TOP_STATIONS -> {
                // Top stations and the stations of a region are both capped at 200 items.
                repository.getTopStations(200).map { buildPlayableNode(it, location) }
            }
            parentId == BROWSABLE_STATION_REGION_LIST -> {
                repository.getStationRegions().map { buildRegionNode(it) }
            }
            // NAV_STATION_REGION_DETAIL/17 splits on '/' and its last piece, 17, becomes the
            // region ID. A bare prefix or a non-numeric tail makes toLong throw
            // NumberFormatException.
            parentId.startsWith(BROWSABLE_STATION_REGION_DETAIL) -> {
                val regionId = parentId.splitToSequence(MEDIA_ID_DELIMITER).last().toLong()
                repository.getStationsFromRegion(regionId, 200)
                        .map { buildPlayableNode(it, location) }
            }
            parentId == BROWSABLE_NEAR_ME -> {
                repository.getNearMeStations().map { buildPlayableNode(it, location) }
            }

            // Podcasts
            parentId == BROWSABLE_PODCASTS -> {
                repository.getPodcasts().map { buildPodcastNode(it, location) }
            }
            // Parsed the same way as regions: NAV_PODCAST_EPISODES/42 yields podcast 42, whose
            // episodes all become playable leaves.
            parentId.startsWith(BROWSABLE_PODCAST_EPISODES) -> {
                val podcastId = parentId.splitToSequence(MEDIA_ID_DELIMITER).last().toLong()
                repository.getPodcastEpisodes(podcastId).map { buildPlayableNode(it, location) }
            }

            else -> null
        }
    }

    /**
     * Any exception from the search repository becomes a null result instead of propagating. Hits
     * are then mapped the same way as favorites.
     */
    fun search(query: String): List<MediaItem>? {
        val location = getLocation()
        return kotlin.runCatching {
            searchRepository.searchSingle(query, "")
        }.getOrNull()?.map {
            mapUserSelectable(it, location)
        }
    }

    /**
     * Maps a browse ID back to a playback context. A null parent or any unmatched ID, including
     * the root, the region list and the podcast list, gives PlaylistOrigin.None. Region and
     * podcast IDs yield their numeric tail, so NAV_STATION_REGION_DETAIL/17 gives
     * RegionStations(17).
     */
    fun mapParentIdToPlaylist(parentId: String?): PlaylistOrigin {
        return when {
            parentId == null -> PlaylistOrigin.None

            parentId == BROWSABLE_FAVORITES -> PlaylistOrigin.FavoriteStations
            parentId == BROWSABLE_RECENTS -> PlaylistOrigin.RecentStations
            parentId == BROWSABLE_TOP_STATIONS -> PlaylistOrigin.TopStations
            parentId.startsWith(BROWSABLE_STATION_REGION_DETAIL) -> {
                val regionId = parentId.splitToSequence(MEDIA_ID_DELIMITER).last().toLong()
                PlaylistOrigin.RegionStations(regionId)
            }
            parentId == BROWSABLE_NEAR_ME -> PlaylistOrigin.NearMeStations

            parentId.startsWith(BROWSABLE_PODCAST_EPISODES) -> {
                val podcastId = parentId.splitToSequence(MEDIA_ID_DELIMITER).last().toLong()
                PlaylistOrigin.Podcast(podcastId)
            }

            else -> PlaylistOrigin.None
        }
    }

    /**
     * Five fixed entries in the order top, favorites, recents, near me, podcasts. When the
     * repository reports stations by region, the region list is inserted at index 1, right after
     * top stations, making six.
     */
    private fun buildRootBrowsable(): MutableList<MediaItem> {
        return mutableListOf(
                buildBrowsableNode(
                        mediaId = BROWSABLE_TOP_STATIONS,
                        title = context.getString(R.string.TRANS_HOME_HEADER_TOP)
                ),
                buildBrowsableNode(
                        mediaId = BROWSABLE_FAVORITES,
                        title = context.getString(R.string.TRANS_HOME_HEADER_FAVORITES)
                ),
                buildBrowsableNode(
                        mediaId = BROWSABLE_RECENTS,
                        title = context.getString(R.string.TRANS_HOME_HEADER_RECENTS)
                ),
                buildBrowsableNode(
                        mediaId = BROWSABLE_NEAR_ME,
                        title = context.getString(R.string.TRANS_HOME_HEADER_NEAR_ME)
                ),
                buildBrowsableNode(
                        mediaId = BROWSABLE_PODCASTS,
                        title = context.getString(R.string.TRANS_DRAWER_ROW_PODCASTS)
                )
        ).apply {
            // Region, only if it has local sources
            if (repository.hasStationsByRegions()) {
                add(1, buildBrowsableNode(
                        mediaId = BROWSABLE_STATION_REGION_LIST,
                        title = context.getString(R.string.TRANS_DRAWER_ROW_LOCAL_REGIONS)
                ))
            }
        }
    }

    /**
     * Folder item the client can open; its media ID comes back later as the parentId passed to
     * loadChildren.
     */
    private fun buildBrowsableNode(
            mediaId: String,
            title: CharSequence,
            subTitle: CharSequence? = null,
            iconUri: Uri? = null
    ): MediaItem {
        return MediaItem(
                MediaDescriptionCompat.Builder()
                        .setMediaId(mediaId)
                        .setTitle(title)
                        .setSubtitle(subTitle)
                        .setIconUri(iconUri)
                        .build(),
                MediaItem.FLAG_BROWSABLE
        )
    }

    private fun buildPlayableNode(
            mediaId: String,
            title: CharSequence,
            subtitle: CharSequence?,
            iconUri: Uri?
    ): MediaItem {
        return MediaItem(
                MediaDescriptionCompat.Builder()
                        .setMediaId(mediaId)
                        .setTitle(title)
                        .setSubtitle(subtitle)
                        .setIconUri(iconUri)
                        .build(),
                MediaItem.FLAG_PLAYABLE
        )
    }

    /**
     * Region folder whose ID embeds the region ID, with a subtitle that puts the station count
     * into a localized string.
     */
    private fun buildRegionNode(data: RegionData): MediaItem {
        return buildBrowsableNode(
                mediaId = formatMediaId(BROWSABLE_STATION_REGION_DETAIL, data.id),
                title = data.name,
                subTitle = context.getString(R.string.TRANS_COUNT_LABEL_STATIONS, data.stationsCount.toString())
        )
    }

    /**
     * Every selectable that is not a podcast must be a Playable, or the cast throws
     * ClassCastException.
     */
    private fun mapUserSelectable(selectable: UserSelectable, location: UserLocation?): MediaItem {
        return when (selectable) {
            is Podcast -> buildPodcastNode(selectable, location)
            else -> buildPlayableNode(selectable as Playable, location)
        }
    }

    /**
     * Joins a prefix and an ID with '/'. For example, NAV_PODCAST_EPISODES and 42 give
     * NAV_PODCAST_EPISODES/42, and the ID is later read back from the last piece.
     */
    private fun formatMediaId(parentId: String, id: Long): String {
        return "$parentId$MEDIA_ID_DELIMITER$id"
    }
}

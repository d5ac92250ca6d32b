/*
 * Identifies where a playlist came from: fixed station lists as singletons, region and podcast
 * lists carrying their numeric id.
 */
package com.garlano.ituner.media.service2.queue

sealed class PlaylistOrigin() {
    object None : PlaylistOrigin()
    object TopStations : PlaylistOrigin()
    object FavoriteStations : PlaylistOrigin()
    object RecentStations : PlaylistOrigin()
    object NearMeStations : PlaylistOrigin()
    data class RegionStations(val regionId: Long) : PlaylistOrigin()
    data class Podcast(val podcastId: Long) : PlaylistOrigin()
}

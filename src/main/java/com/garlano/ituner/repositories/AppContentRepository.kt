/*
 * Single entry point for screen content that forwards each call unchanged to one of two
 * repositories. Country and catalogue queries go to CountryContentRepository, while favorites and
 * recents go to UserContentRepository. It holds no state of its own.
 */
package com.garlano.ituner.repositories

import com.garlano.ituner.repositories.model.RegionData
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.garlano.mytuner.dataprovider.db.objects.PodcastEpisode
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.userdata.UserSelectedEntity

class AppContentRepository(
    private val content: CountryContentRepository,
    private val userContent: UserContentRepository,
) {
    /**
     * A negative count is replaced downstream by TOP_STATIONS_MAX_COUNT.
     */
    fun getTopStations(count: Int): List<Radio> =
        content.getTopStations(count)

    /**
     * The count is fixed at NEAR_ME_MAX_COUNT, 60; the underlying method returns an empty list
     * when no location is known.
     */
    fun getNearMeStations(): List<Radio> =
        content.getNearMeStations(NEAR_ME_MAX_COUNT)

    fun hasStationsByRegions(): Boolean =
        content.hasStationsByRegions()

    fun getStationRegions(): List<RegionData> =
        content.getStationRegions()

    fun getStationsFromRegion(regionId: Long, count: Int): List<Radio> =
        content.getStationsFromRegion(regionId, count)

    fun getStationsWithIdsSorted(ids: List<Long>): List<Radio> =
        content.getStationsWithIdsSorted(ids)

    fun getStationsWithIds(ids: List<Long>): HashMap<Long, Radio> =
        content.getStationsWithIds(ids)

    fun searchLocalStation(query: String): Radio? =
        content.searchLocalStation(query)

    fun getPodcasts(): List<Podcast> =
        content.getPodcasts()

    fun getPodcastEpisodes(podcastId: Long): List<PodcastEpisode> =
        content.getPodcastEpisodes(podcastId)

    //
    // User content
    //

    fun getFavorites(): List<UserSelectedEntity> =
        userContent.getFavorites()

    fun getRecents(): List<UserSelectedEntity> =
        userContent.getRecents()

    fun getFirstRecent(): UserSelectedEntity? =
        userContent.getFirstRecent()

    fun getFirstRecentRadio(): UserSelectedEntity? =
        userContent.getFirstRecentRadio()
}

/*
 * Answers station and podcast queries scoped to the current default country. It reads the code
 * from Preferences on each call and queries the application's database session. Top stations use a
 * global, per-country or nearest-state query depending on the country, near-me stations need a
 * known location, and podcasts come from PodcastsRepository.
 */
package com.garlano.ituner.repositories

import com.garlano.ituner.MyApplication
import com.garlano.ituner.preference.Preferences
import com.garlano.ituner.repositories.model.RegionData
import com.garlano.ituner.usecases.location.GetLastLocationAny
import com.garlano.mytuner.dataprovider.db.objects.Country
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.garlano.mytuner.dataprovider.db.objects.PodcastEpisode
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.RadioList

class CountryContentRepository(
    private val getLocation: GetLastLocationAny,
) {
    /**
     * Read fresh on each access and never forces recalculation, so a code stored in Preferences
     * applies from the next call.
     */
    private val currentCountryCode: String?
        get() = Preferences.getDefaultCountryCode(false)

    fun getTopStations(count: Int): List<Radio> {
        val countryCode = currentCountryCode
        val defaultCountry = Country.getByCountryCode(
            MyApplication.getInstance().daoSession,
            countryCode
        )

        val daoSession = MyApplication.getInstance().daoSession
        // Only negative counts become TOP_STATIONS_MAX_COUNT, e.g. -1 gives 1000; zero is passed
        // on as zero.
        val topStations = if (count < 0) TOP_STATIONS_MAX_COUNT else count

        val radios: List<Radio> =
            if (defaultCountry == null) {
                // Top stations for no country
                Radio.getTop(daoSession, topStations)
            } else if (defaultCountry.useStates) {
                // The location comes from the injected use case and may be null; it is passed
                // unchanged to the nearest-state query.
                val location = getLocation()
                val countryId = defaultCountry.id
                // Top stations for country only using states
                Radio.getTopForNearestState(daoSession, countryId, location, topStations)
            } else {
                // Top stations for country
                Radio.getTopForCountry(daoSession, defaultCountry.id, topStations)
            }

        return radios
    }

    fun getNearMeStations(count: Int): List<Radio> {
        // Without any known location there is nothing to measure distance from, so an empty list
        // is returned.
        val location = getLocation() ?: return emptyList()

        val daoSession = MyApplication.getInstance().daoSession
        val maxCount = if (count < 0) TOP_STATIONS_MAX_COUNT else count
        val closestStations = Radio.getClosest(daoSession, location, maxCount)
        return closestStations ?: emptyList()
    }

    fun hasStationsByRegions(): Boolean {
        return RadioList.hasStates(MyApplication.getInstance().daoSession)
    }

    fun getStationRegions(): List<RegionData> {
        val daoSession = MyApplication.getInstance().daoSession
        return RadioList.getAllWithRadios(daoSession)
            .map {
                RegionData(
                    it.id,
                    it.name,
                    Radio.countForRadioList(
                        daoSession,
                        it.id
                    )
                )
            }
    }

    fun getStationsFromRegion(regionId: Long, count: Int): List<Radio> {
        val topStations = if (count < 0) TOP_STATIONS_MAX_COUNT else count
        return Radio.getAllForRadioList(MyApplication.getInstance().daoSession, regionId, topStations)
    }

    fun getStationsWithIdsSorted(ids: List<Long>): List<Radio> {
        return Radio.getAllForIdsSorted(MyApplication.getInstance().daoSession, ids)
    }

    fun getStationsWithIds(ids: List<Long>): HashMap<Long, Radio> {
        return Radio.getAllForIds(MyApplication.getInstance().daoSession, ids)
    }

    fun searchLocalStation(query: String): Radio? {
        // Uses Preferences.defaultCountry, which throws when the stored code has no Country row.
        return Radio.searchRadio(MyApplication.getInstance().daoSession, query, Preferences.defaultCountry)
    }

    //
    // Local podcasts/episodes
    //

    fun getPodcasts(): List<Podcast> {
        val countryCode = currentCountryCode
        // An unknown country code yields no podcasts rather than a global list.
        val country = Country.getByCountryCode(
            MyApplication.getInstance().daoSession,
            countryCode
        ) ?: return emptyList()
        return PodcastsRepository.getPodcasts(country.code)
            ?: emptyList()
    }

    fun getPodcastEpisodes(podcastId: Long): List<PodcastEpisode> {
        // Passing true means episodes are always fetched from the API; on success the cached list
        // for that podcast is replaced.
        return PodcastsRepository.getEpisodesForPodcast(podcastId, true)
            ?: emptyList()
    }
}

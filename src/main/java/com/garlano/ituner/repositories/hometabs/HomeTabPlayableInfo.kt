/*
 * A playable home tab entry: either a podcast with its full API payload, or a radio identified
 * only by its id.
 */
package com.garlano.ituner.repositories.hometabs

import com.garlano.mytuner.dataprovider.api.APIResponse

sealed class HomeTabPlayableInfo() {
    data class PodcastData(val podcast: APIResponse.APIPodcast) : HomeTabPlayableInfo()
    data class RadioData(val radioId: Long) : HomeTabPlayableInfo()
}

/*
 * Holds a description string and a nullable list of podcast episodes.
 */
package com.tordato.countryradios.screens.podcasts

import com.garlano.mytuner.dataprovider.db.objects.PodcastEpisode

data class PodcastDetailData(
    val description: String,
    val episodes: List<PodcastEpisode>?
)

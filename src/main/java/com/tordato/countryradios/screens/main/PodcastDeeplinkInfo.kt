/*
 * Result of a podcast deep-link lookup; podcast is null when loading failed.
 */
package com.tordato.countryradios.screens.main

import com.garlano.mytuner.dataprovider.db.objects.Podcast

data class PodcastDeeplinkInfo(val id: Long,
                               val isFavorite: Boolean,
                               val podcast: Podcast?)

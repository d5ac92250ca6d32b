/*
 * Holds the JSON key names for statistics events, grouped by kind: song, playback, podcast
 * playback, usage and volume changes. Several kinds share a string, such as "start_date" and
 * "end_date". The play-date keys of playback and podcast events both map to "connecting_date". It
 * is each constant's value, not its name, that names the field, so changing a value changes the
 * key used for that field.
 */
package com.garlano.mytuner.dataprovider.api

internal object APIBodyParams {

    // Song stats
    const val STATISTICS_SONG_SONG_ID = "song_id"
    const val STATISTICS_SONG_RADIO_ID = "radio_id"
    const val STATISTICS_SONG_START_DATE = "start_date"
    const val STATISTICS_SONG_END_DATE = "end_date"
    const val STATISTICS_SONG_WAS_ZAPPING = "was_zapping"
    const val STATISTICS_SONG_INCREASED_VOLUME = "increased_volume"
    const val STATISTICS_SONG_METADATA = "metadata"

    // Plays stats
    const val STATISTICS_PLAYS_STREAM_ID = "stream_id"
    const val STATISTICS_PLAYS_RADIO_ID = "radio_id"
    /**
     * The play date is keyed as "connecting_date", not "play_date".
     */
    const val STATISTICS_PLAYS_PLAY_DATE = "connecting_date"
    const val STATISTICS_PLAYS_START_DATE = "start_date"
    const val STATISTICS_PLAYS_END_DATE = "end_date"
    const val STATISTICS_PLAYS_SUCCESS = "success"
    const val STATISTICS_PLAYS_DESCRIPTION = "error_description"
    const val STATISTICS_PLAYS_HAS_METADATA = "has_metadata"
    const val STATISTICS_PLAYS_SOURCE = "source"

    // Podcast plays stats
    const val STATISTICS_PODCASTS_PODCAST_ID = "podcast_id"
    const val STATISTICS_PODCASTS_EPISODE_ID = "episode_id"
    const val STATISTICS_PODCASTS_PLAY_DATE = "connecting_date"
    const val STATISTICS_PODCASTS_START_DATE = "start_date"
    const val STATISTICS_PODCASTS_SUCCESS = "success"
    const val STATISTICS_PODCASTS_TIME_PLAYED = "time_played"

    // Usage stats
    const val STATISTICS_USAGE_START_DATE = "start_date"
    const val STATISTICS_USAGE_END_DATE = "end_date"

    // Volume stats
    const val STATISTICS_VOLUME_START_DATE = "start_date"
    const val STATISTICS_VOLUME_START_VOLUME = "start_volume"
    const val STATISTICS_VOLUME_END_VOLUME = "end_volume"
}

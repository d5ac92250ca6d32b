/*
 * Exposes stored podcast playback events as immutable snapshots and records new success or error
 * events. Each property is copied from the database row once at construction, so later changes to
 * that row are not reflected. getAll and deleteAll go through the session's podcast-event DAO. The
 * report functions format the episode's dates for the server before inserting or replacing a row.
 */
package com.garlano.mytuner.dataprovider.db.objects

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession
import com.garlano.mytuner.dataprovider.db.greendao.GDAOAppPodcastEvent
import com.garlano.mytuner.dataprovider.helpers.DateTimeHelpers

class AppPodcastEvent private constructor(dbAppPodcastEvent: GDAOAppPodcastEvent) {

    val id: Long = dbAppPodcastEvent.id.toLong()

    val podcastId: Long? = dbAppPodcastEvent.podcast

    val episodeId: Long? = dbAppPodcastEvent.episode

    val timePlayed: Long? = dbAppPodcastEvent.time_played

    val startDate: String? = dbAppPodcastEvent.start_date

    val playDate: String? = dbAppPodcastEvent.play_date

    val success: Boolean? = dbAppPodcastEvent.success

    companion object {
        /**
         * Unlike the playback variant, a null result from loadAll becomes an empty list.
         */
        fun getAll(session: DaoSession): List<AppPodcastEvent> {
            return session.gdaoAppPodcastEventDao.loadAll()
                    ?.mapNotNull { it?.let { event -> AppPodcastEvent(event) } }
                    ?: emptyList()
        }

        fun deleteAll(session: DaoSession) {
            session.gdaoAppPodcastEventDao.deleteAll()
        }

        /**
         * Writes nothing unless both the start and play dates are present. startTime is stored
         * divided by 1000 with integer truncation, so 90500 becomes 90.
         */
        fun reportPodcastSuccess(podcastEpisode: PodcastEpisode, session: DaoSession, startTime: Long) {
            val startDate = podcastEpisode.startDate?.let { DateTimeHelpers.formatDateToServer(podcastEpisode.startDate!!) }
            val playDate = podcastEpisode.playDate?.let { DateTimeHelpers.formatDateToServer(podcastEpisode.playDate!!) }
            if (startDate == null) return
            if (playDate == null) return

            val event = GDAOAppPodcastEvent()
            event.podcast = podcastEpisode.podcastId
            event.episode = podcastEpisode.episodeId
            event.time_played = startTime / 1000 // Time played in seconds, not ms
            event.start_date = startDate
            event.play_date = playDate
            event.success = true

            session.gdaoAppPodcastEventDao.insertOrReplace(event)
        }

        /**
         * A missing play date falls back to the formatted start date, so only a missing start date
         * suppresses the row. time_played is left unset here.
         */
        fun reportPodcastError(podcastEpisode: PodcastEpisode, session: DaoSession) {
            val startDate = podcastEpisode.startDate?.let { DateTimeHelpers.formatDateToServer(podcastEpisode.startDate!!) }
            val playDate = podcastEpisode.playDate?.let { DateTimeHelpers.formatDateToServer(podcastEpisode.playDate!!) } ?: startDate
            if (startDate == null) return

            val event = GDAOAppPodcastEvent()
            event.podcast = podcastEpisode.podcastId
            event.episode = podcastEpisode.episodeId
            event.success = false
            event.start_date = startDate
            event.play_date = playDate

            session.gdaoAppPodcastEventDao.insertOrReplace(event)
        }
    }
}

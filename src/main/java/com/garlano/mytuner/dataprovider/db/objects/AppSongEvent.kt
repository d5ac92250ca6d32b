/*
 * Wraps stored song listening events with read-only accessors and records new ones. getAll and
 * deleteAll act on every row through the session's song-event DAO. reportEvent builds a row
 * spanning from the given start date to the current time.
 */
package com.garlano.mytuner.dataprovider.db.objects

import android.util.Log

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession
import com.garlano.mytuner.dataprovider.db.greendao.GDAOAppSongEvent
import com.garlano.mytuner.dataprovider.helpers.DateTimeHelpers

import java.util.Date
import java.util.concurrent.TimeUnit

@Suppress("unused")
class AppSongEvent(private val dbAppSongEvent: GDAOAppSongEvent) {

    val id get() = this.dbAppSongEvent.id.toLong()

    val radio get() = this.dbAppSongEvent.radio.toLong()

    val song get() = this.dbAppSongEvent.song.toLong()

    val metadata get() = this.dbAppSongEvent.metadata

    val startDate get() = this.dbAppSongEvent.start_date

    val endDate get() = this.dbAppSongEvent.end_date

    val wasZapping get() = this.dbAppSongEvent.was_zapping

    fun hasIncreasedVolume() = this.dbAppSongEvent.increased_volume

    companion object {
        @JvmStatic
        fun getAll(session: DaoSession): List<AppSongEvent>? {
            // Each loaded row is wrapped directly, and null is returned when loadAll yields null.
            return session.gdaoAppSongEventDao.loadAll()
                    ?.map { AppSongEvent(it) }
        }

        @JvmStatic
        fun deleteAll(session: DaoSession) {
            session.gdaoAppSongEventDao.deleteAll()
        }

        /**
         * Uses insert rather than insertOrReplace, so each call adds a fresh row. The raw metadata
         * is written to the debug log as well as stored.
         */
        @JvmStatic
        fun reportEvent(session: DaoSession,
                        radioId: Long, songId: Long,
                        rawMetadata: String?,
                        actionTaken: Boolean, increasedVolume: Boolean,
                        startDate: Date) {
            Log.d("AppSongEvent", "reporting event: radioId=$radioId  songId=$songId  actionTaken=$actionTaken  increasedVolume=$increasedVolume  rawMetadata=$rawMetadata")

            val now = DateTimeHelpers.getCurrentDate()

            val deltaTime = now.time - startDate.time
            // toSeconds truncates, so 15900 ms gives 15 and counts as zapping, while 16000 ms
            // gives 16 and does not. A start date in the future yields a negative value, which
            // also passes the check.
            val waitTime = TimeUnit.MILLISECONDS.toSeconds(deltaTime)

            val wasZapping = actionTaken && waitTime <= 15

            val event = GDAOAppSongEvent()
            event.radio   = radioId
            event.song    = songId
            event.metadata = rawMetadata
            event.was_zapping = wasZapping
            event.increased_volume = increasedVolume
            event.start_date = DateTimeHelpers.formatDateToServer(startDate)
            event.end_date = DateTimeHelpers.formatDateToServer(now)

            session.gdaoAppSongEventDao.insert(event)
        }


    }
}

/*
 * Persists app session start and end events as greenDAO rows. The companion inserts rows whose
 * date is stored as a server-formatted string, loads every row as a read-only wrapper, or clears
 * the table.
 */
package com.garlano.mytuner.dataprovider.db.objects

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession
import com.garlano.mytuner.dataprovider.db.greendao.GDAOAppUsageEvent
import com.garlano.mytuner.dataprovider.helpers.DateTimeHelpers
import java.util.Date

/**
 * The constructor is private, so instances come only from getAll, and each getter reads the
 * wrapped row when it is accessed.
 */
class AppUsageEvent private constructor(private val dbAppUsageEvent: GDAOAppUsageEvent) {

    val id: Long
        get() = dbAppUsageEvent.id

    val sessionId: String
        get() = dbAppUsageEvent.session_id

    val date: String
        get() = dbAppUsageEvent.date

    val startup: Boolean
        get() = dbAppUsageEvent.startup

    companion object {

        fun getAll(session: DaoSession): List<AppUsageEvent>? {
            // Returns null if loadAll yields null and skips null rows, so three rows with one null
            // give a list of two.
            return session.gdaoAppUsageEventDao.loadAll()?.mapNotNull { it?.let { event -> AppUsageEvent(event) } }
        }

        /**
         * Differs from createSessionEndEvent only in setting startup to true. A session's start
         * row and end row share the same sessionId.
         */
        fun createSessionStartupEvent(session: DaoSession, sessionId: String, date: Date) {
            val dbAppUsageEvent = GDAOAppUsageEvent()
            dbAppUsageEvent.session_id = sessionId
            dbAppUsageEvent.date = DateTimeHelpers.formatDateToServer(date)
            dbAppUsageEvent.startup = true
            session.gdaoAppUsageEventDao.insert(dbAppUsageEvent)
        }

        fun createSessionEndEvent(session: DaoSession, sessionId: String, date: Date) {
            val dbAppUsageEvent = GDAOAppUsageEvent()
            dbAppUsageEvent.session_id = sessionId
            dbAppUsageEvent.date = DateTimeHelpers.formatDateToServer(date)
            dbAppUsageEvent.startup = false
            session.gdaoAppUsageEventDao.insert(dbAppUsageEvent)
        }

        fun deleteAll(session: DaoSession) {
            session.gdaoAppUsageEventDao.deleteAll()
        }
    }
}

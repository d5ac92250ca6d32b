/*
 * Records volume changes as greenDAO rows holding a formatted start date and the volume before and
 * after the change. It returns them as immutable Event copies or clears the table. @JvmStatic lets
 * Java call these as static methods.
 */
package com.garlano.mytuner.dataprovider.db.objects

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession
import com.garlano.mytuner.dataprovider.db.greendao.GDAOAppVolumeChangeEvent
import com.garlano.mytuner.dataprovider.helpers.DateTimeHelpers
import java.util.Date

object AppVolumeChange {

    @JvmStatic
    fun getAll(session: DaoSession): List<Event> {
        // Each Event is a copy taken at load time, so later changes to the rows do not show in it.
        return session.gdaoAppVolumeChangeEventDao.loadAll().map { toDomain(it) }
    }

    @JvmStatic
    fun deleteAll(session: DaoSession) {
        session.gdaoAppVolumeChangeEventDao.deleteAll()
    }

    @JvmStatic
    fun reportEvent(session: DaoSession, date: Date, startVolume: Float, endVolume: Float) {
        // The date is stored already formatted by formatDateToServer, which is why Event.startDate
        // is a String.
        val dbEvent = GDAOAppVolumeChangeEvent().apply {
            this.start_date = DateTimeHelpers.formatDateToServer(date)
            this.start_volume = startVolume
            this.end_volume = endVolume
        }
        session.gdaoAppVolumeChangeEventDao.insert(dbEvent)
    }

    private fun toDomain(e: GDAOAppVolumeChangeEvent): Event = Event(
        id = e.getId(),
        startDate = e.getStart_date(),
        startVolume = e.getStart_volume(),
        endVolume = e.getEnd_volume()
    )

    data class Event(
        val id: Long,
        val startDate: String,
        val startVolume: Float,
        val endVolume: Float
    )
}

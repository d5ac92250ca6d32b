/*
 * Wraps stored playback event rows in a read-only view and records stream playback outcomes. The
 * companion functions read or clear all rows through the session's playback-event DAO. The two
 * report functions build a new row from a StreamWrapper plus the Stream looked up by its id, then
 * insert or replace it. Both report paths stamp the wrapper's end date to now before formatting
 * dates, so calling them changes the wrapper's state. Instances are created only by getAll, since
 * the constructor is private.
 */
package com.garlano.mytuner.dataprovider.db.objects

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession
import com.garlano.mytuner.dataprovider.db.greendao.GDAOAppPlaybackEvent
import com.garlano.mytuner.dataprovider.helpers.DateTimeHelpers

class AppPlaybackEvent private constructor(private val dbAppPlaybackEvent: GDAOAppPlaybackEvent) {

    companion object {
        /**
         * Returns null when loadAll yields null, and drops null entries in the loaded list rather
         * than wrapping them.
         */
        fun getAll(session: DaoSession): List<AppPlaybackEvent>? {
            return session.gdaoAppPlaybackEventDao.loadAll()
                    ?.mapNotNull { it?.let { event -> AppPlaybackEvent(event) } }
        }

        fun deleteAll(session: DaoSession) {
            session.gdaoAppPlaybackEventDao.deleteAll()
        }

        /**
         * Records a failed playback only when the wrapper reports a failure; a stream id of -1, or
         * an id with no matching Stream, produces no row. errorDomain and errorDescription are
         * stored as given, while error_code is always written empty.
         */
        fun reportStreamError(streamWrapper: StreamWrapper, session: DaoSession, errorDomain: String, errorDescription: String, source: String?) {
            val streamID = streamWrapper.getStreamId()
            if (streamID == -1L) {
                return
            }

            val stream = Stream.get(session, streamID) ?: return

            if (streamWrapper.didFail()) {

                // Marks the end of the attempt now, so the end date formatted below reflects the
                // time of this call.
                streamWrapper.setEndDateToNow()
                val startDate = DateTimeHelpers.formatDateToServer(streamWrapper.getStartDate())
                val endDate = DateTimeHelpers.formatDateToServer(streamWrapper.getEndDate())
                var playDate = DateTimeHelpers.formatDateToServer(streamWrapper.getPlayDate())

                // Fall back to the start date when the play date is empty
                if (playDate == "") {
                    playDate = startDate
                }

                val event = GDAOAppPlaybackEvent()
                event.error_code = ""
                event.error_domain = errorDomain
                event.error_description = errorDescription
                event.stream = streamID
                event.success = false
                // The radio is taken from the looked-up Stream, not from the wrapper.
                event.radio = stream.getRadio()
                event.start_date = startDate
                event.end_date = endDate
                event.play_date = playDate
                event.metadata = streamWrapper.hasMetadata()
                event.source = source


                // insertOrReplace lets a row whose key already exists be overwritten rather than
                // rejected.
                session.gdaoAppPlaybackEventDao.insertOrReplace(event)
            }
        }


        /**
         * Records a successful playback whenever the stream id is valid and resolves to a Stream,
         * with no failure check, and stores the error fields as empty strings.
         */
        fun reportStreamSuccess(streamWrapper: StreamWrapper, session: DaoSession, source: String?) {
            val streamID = streamWrapper.getStreamId()
            if (streamID == -1L) {
                return
            }

            val stream = Stream.get(session, streamID) ?: return

            streamWrapper.setEndDateToNow()
            val startDate = DateTimeHelpers.formatDateToServer(streamWrapper.getStartDate())
            val endDate = DateTimeHelpers.formatDateToServer(streamWrapper.getEndDate())
            var playDate = DateTimeHelpers.formatDateToServer(streamWrapper.getPlayDate())

            // Fall back to the start date when the play date is empty
            if (playDate == "") {
                playDate = startDate
            }

            val event = GDAOAppPlaybackEvent()
            event.error_code = ""
            event.error_domain = ""
            event.error_description = ""
            event.stream = streamID
            event.success = true

            event.radio = stream.getRadio()
            event.start_date = startDate
            event.end_date = endDate
            event.play_date = playDate
            event.metadata = streamWrapper.hasMetadata()
            event.source = source

            session.gdaoAppPlaybackEventDao.insertOrReplace(event)
        }
    }

    // Getters

    fun getRadio() = this.dbAppPlaybackEvent.radio.toLong()

    fun getStartDate() = this.dbAppPlaybackEvent.start_date

    fun getPlayDate() = this.dbAppPlaybackEvent.play_date

    fun getEndDate() = this.dbAppPlaybackEvent.end_date

    fun getSuccess() = this.dbAppPlaybackEvent.success

    fun getStream() = this.dbAppPlaybackEvent.stream.toLong()

    fun getMetadata() = this.dbAppPlaybackEvent.metadata

    fun getErrorDescription() = this.dbAppPlaybackEvent.error_description

    fun getSource() = this.dbAppPlaybackEvent.source
}

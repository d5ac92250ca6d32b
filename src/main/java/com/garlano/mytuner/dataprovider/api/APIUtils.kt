/*
 * Turns locally stored analytics records, read through a greenDAO DaoSession, into lists of
 * string-keyed maps whose keys are snake_case field names for an API payload. Each method loads
 * all records of one type and returns null rather than an empty list when there are none.
 * Otherwise it builds one map per record. Usage events are the exception: startup and closing
 * records are merged per session id, and only sessions with a start date are kept.
 */
package com.garlano.mytuner.dataprovider.api

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession
import com.garlano.mytuner.dataprovider.db.objects.AppPlaybackEvent
import com.garlano.mytuner.dataprovider.db.objects.AppPodcastEvent
import com.garlano.mytuner.dataprovider.db.objects.AppSongEvent
import com.garlano.mytuner.dataprovider.db.objects.AppUsageEvent
import com.garlano.mytuner.dataprovider.db.objects.AppVolumeChange

object APIUtils {

    fun getAllPlaybackEvents(daoSession: DaoSession): List<HashMap<String, Any>>? {
        val events = AppPlaybackEvent.getAll(daoSession)
        if (events == null || events.isEmpty())
            return null
        // One map per stored event, in the order getAll returned them.
        val listParams = ArrayList<HashMap<String, Any>>()

        for (e in events) {
            val params = HashMap<String, Any>()

            params["radio_id"] = e.getRadio()
            params["stream_id"] = e.getStream()
            params["success"] = e.getSuccess()
            params["start_date"] = e.getStartDate()
            params["end_date"] = e.getEndDate()
            params["connecting_date"] = e.getPlayDate()
            params["error_description"] = e.getErrorDescription()
            params["has_metadata"] = e.getMetadata()
            params["source"] = e.getSource()

            listParams.add(params)
        }

        return listParams
    }


    fun getAllSongEvents(daoSession: DaoSession): List<HashMap<String, Any>>? {
        val events = AppSongEvent.getAll(daoSession)
        if (events == null || events.isEmpty())
            return null
        val listParams = ArrayList<HashMap<String, Any>>()

        for (e in events) {
            val params = HashMap<String, Any>()

            params["radio_id"] = e.radio
            params["song_id"] = e.song
            params["start_date"] = e.startDate
            params["end_date"] = e.endDate
            params["was_zapping"] = e.wasZapping
            params["metadata"] = e.metadata
            params["increased_volume"] = e.hasIncreasedVolume()

            listParams.add(params)
        }

        return listParams
    }


    /**
     * Values are typed Any? here, unlike the playback and song maps, so a null field is put into
     * the map as null.
     */
    fun getAllPodcastEvents(daoSession: DaoSession): List<HashMap<String, Any?>>? {
        val events = AppPodcastEvent.getAll(daoSession)
        if (events == null || events.isEmpty())
            return null
        val listParams = ArrayList<HashMap<String, Any?>>()

        for (e in events) {
            val params = HashMap<String, Any?>()

            params["podcast_id"] = e.podcastId
            params["episode_id"] = e.episodeId
            params["start_date"] = e.startDate
            params["connecting_date"] = e.playDate
            params["time_played"] = e.timePlayed
            params["success"] = e.success

            listParams.add(params)
        }

        return listParams
    }

    fun getAllUsageEvents(daoSession: DaoSession): List<HashMap<String, Any?>>? {
        val events = AppUsageEvent.getAll(daoSession)
        if (events == null || events.isEmpty())
            return null

        // Keyed by session id so that the startup and closing records of one session fill the same
        // map.
        val map = HashMap<String, HashMap<String, Any?>>()

        for (event in events) {
            val sessionId = event.sessionId
            // A later event of the same kind for the same session overwrites the earlier date.
            var params: HashMap<String, Any?>? = map[sessionId]
            if (params == null)
                params = HashMap()

            if (event.startup) {
                params["start_date"] = event.date
            } else {
                // A closing record dated with the string "0" is written as end_date null, so the
                // key is present but empty.
                if (event.date == "0") {
                    params["end_date"] = null
                } else {
                    params["end_date"] = event.date
                }
            }

            map[sessionId] = params
        }

        // Sessions with only a closing record are dropped. For example, startup "100" and closing
        // "200" in session A, plus closing "0" in session B, give A as {start_date=100,
        // end_date=200} and drop B. Output order follows HashMap iteration, not event order.
        val listParams = ArrayList<HashMap<String, Any?>>()
        for (p in map.values) {
            if (p.containsKey("start_date")) {
                listParams.add(p)
            }
        }

        return listParams
    }

    fun getAllVolumeChangeEvents(daoSession: DaoSession): List<HashMap<String, Any>>? {
        val events = AppVolumeChange.getAll(daoSession)
        if (events!!.isEmpty())
            return null

        val listParams = ArrayList<HashMap<String, Any>>()
        for (e in events) {
            val startDate = e.startDate
            val startVolume = e.startVolume
            val endVolume = e.endVolume

            val params = HashMap<String, Any>()
            params["start_date"] = startDate
            params["start_volume"] = startVolume
            params["end_volume"] = endVolume

            listParams.add(params)
        }

        return listParams
    }
}

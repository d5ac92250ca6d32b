package com.garlano.mytunerlib.stats

import com.garlano.mytunerlib.stats.jobs.yields.PlaybackEventsConfig
import com.google.gson.Gson
import com.google.gson.JsonObject

/** Reads the server's app_playback_events config (JSON with the config's field names); null when it is no object. */
object PlaybackEventsConfigParser {
    @JvmStatic
    fun parse(body: String): PlaybackEventsConfig? = runCatching {
        Gson().fromJson(body, JsonObject::class.java)?.let { Gson().fromJson(it, PlaybackEventsConfig::class.java) }
    }.getOrNull()
}

package com.garlano.mytunerlib.stats.jobs.yields

/** How the SDK uploads its playback events, as the server's app_playback_events config gives it, with when it was fetched. */
data class PlaybackEventsConfig(
    val enabled: Boolean, val sendInterval: Long, val batchSize: Int, val sampleRate: Double, val minDelay: Long,
    val maxDelay: Long, val timeout: Long, val retryDelay: Long, val maxAge: Long, val flushInterval: Long,
    val fetchedAt: Long
)

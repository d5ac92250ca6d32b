package com.garlano.mytunerlib.permissions

import com.garlano.mytunerlib.model2.entries.Track

/** What BatchSuspendLambda asks of its owner; the owner that answers it is not in the build yet. */
interface PlaybackRepository {
    suspend fun hasAnyPositiveDuration(items: List<Track>, delayMs: Long): Any?
}

/*
 * Adapts the owner's hasAnyPositiveDuration into a suspend function value, passing the track list
 * and delay through unchanged.
 */
package com.garlano.mytunerlib.permissions

import com.garlano.mytunerlib.model2.entries.Track

class BatchSuspendLambda(private val owner: PlaybackRepository) : suspend (List<Track>, Long) -> Any? {
    override suspend operator fun invoke(items: List<Track>, delayMs: Long): Any? =
        owner.hasAnyPositiveDuration(items, delayMs)
}

package com.garlano.mytunerlib.stats

import com.garlano.mytunerlib.data.PlayerStateSource
import com.garlano.mytunerlib.events.gateway.audio.json.CurrentPlayback
import com.garlano.mytunerlib.protocol.Outcome
import com.garlano.mytunerlib.protocol.OutcomeFailure
import com.garlano.mytunerlib.protocol.OutcomeSuccess

/** What the player plays now ([current], set as playback changes): a failure while nothing plays. */
class PlayerStateRepository : PlayerStateSource {
    @Volatile var current: CurrentPlayback? = null

    suspend fun loadCurrent(): Outcome = current?.let { OutcomeSuccess(it) } ?: OutcomeFailure(IllegalStateException("nothing playing"))
}

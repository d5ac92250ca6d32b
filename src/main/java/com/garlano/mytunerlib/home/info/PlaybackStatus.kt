package com.garlano.mytunerlib.home.info

import com.garlano.mytunerlib.protocol.Outcome

/** What the player last told: its connection (a ConnectionState) and its view state (a PlayerViewState), if any. */
class PlaybackStatus {
    @Volatile var connectionOutcome: Outcome? = null
    @Volatile var playerOutcome: Outcome? = null
}

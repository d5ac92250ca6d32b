package com.garlano.mytunerlib.tracking.events.playback

/** The SDK's request for its server's config (ResolveStationLambda). */
data class EndTimeEvent(val clientId: Int)

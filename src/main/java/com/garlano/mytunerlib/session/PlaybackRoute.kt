package com.garlano.mytunerlib.session

/** Where the playback goes, uploaded as its [code]: on the device, to a remote player, or to an external one. */
sealed class PlaybackRoute(val code: Int)

object LocalRoute : PlaybackRoute(0)

object RemoteRoute : PlaybackRoute(1)

object ExternalRoute : PlaybackRoute(2)

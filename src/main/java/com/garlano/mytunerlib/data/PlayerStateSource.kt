package com.garlano.mytunerlib.data

/** Where the SDK reads what the player is playing (stats.PlayerStateRepository). */
interface PlayerStateSource

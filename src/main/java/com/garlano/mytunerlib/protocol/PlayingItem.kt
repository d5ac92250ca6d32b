package com.garlano.mytunerlib.protocol

/** What the player is playing when the SDK's events go out (UserDataSyncer.loadPlayerState): its id and type. */
class PlayingItem(val id: Long, val type: String)

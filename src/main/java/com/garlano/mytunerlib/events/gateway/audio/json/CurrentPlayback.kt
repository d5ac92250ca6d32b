package com.garlano.mytunerlib.events.gateway.audio.json

/** What the player is playing (stats.PlayerStateRepository.loadCurrent): the item's id and type. */
class CurrentPlayback(private val id: Long, private val type: String) {
    fun itemId(): Long = id

    fun itemType(): String = type
}

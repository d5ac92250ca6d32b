/*
 * Turns each player event into a DownloadModule record named after the event and forwards it
 * downstream. Both time fields of the record share one timestamp, and every record carries
 * Variant1.
 */
package com.garlano.mytunerlib.player

import com.garlano.mytunerlib.data.local.room.entity.traffic.DownloadModule
import com.garlano.mytunerlib.model2.Variant1

import kotlinx.coroutines.flow.FlowCollector

class PlayerEventMapper(
    private val downstream: FlowCollector<DownloadModule>,
    private val mapper: EventNameMapper,
) : FlowCollector<PlayerEvent> {
    override suspend fun emit(value: PlayerEvent) {
        val name = when (value) {
            PlayedRadio -> "played_radio"
            PlayerControls -> "player_controls"
        }
        val now = System.currentTimeMillis()
        downstream.emit(DownloadModule(name, now, now, Variant1.INSTANCE))
    }
}

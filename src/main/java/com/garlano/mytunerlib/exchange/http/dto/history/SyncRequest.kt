package com.garlano.mytunerlib.exchange.http.dto.history

import com.garlano.mytunerlib.exchange.EventGroup
import com.garlano.mytunerlib.exchange.KeyContext
import com.garlano.mytunerlib.protocol.PlayingItem
import com.garlano.mytunerlib.protocol.content.payloads.decoding.ApiRequest

/** The upload of the SDK's events (UserDataSyncer.buildSyncRequest): the device, what plays and the events by type. */
class SyncRequest(
    val playing: List<PlayingItem>, val token: String?, val packageName: String, val deviceId: String,
    val filterId: String, val osVersion: String, val sdkVersion: Int, val model: String, val manufacturer: String,
    val groups: List<EventGroup>, val locale: String, @Transient val keyContext: KeyContext
) : ApiRequest

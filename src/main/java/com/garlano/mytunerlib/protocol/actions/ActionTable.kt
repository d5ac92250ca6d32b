package com.garlano.mytunerlib.protocol.actions

import com.garlano.mytunerlib.model.StoredEvent
import com.garlano.mytunerlib.model.items.registry.EventTable

/** A table of pending actions: its rows stay after an upload (UserDataSyncer.updatePlayedStations skips it). */
class ActionTable(name: String, type: Class<out StoredEvent>) : EventTable(name, type)

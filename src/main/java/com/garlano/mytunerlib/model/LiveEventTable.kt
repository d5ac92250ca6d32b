package com.garlano.mytunerlib.model

import com.garlano.mytunerlib.model.items.registry.EventTable

/** An event table whose rows are kept as they are after an upload (UserDataSyncer.updatePlayedStations skips it). */
class LiveEventTable(name: String, type: Class<out StoredEvent>) : EventTable(name, type)

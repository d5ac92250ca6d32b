package com.garlano.mytunerlib.model.items.registry

import com.garlano.mytunerlib.model.StoredEvent

/** One of the SDK's event tables: its name and the type of record that it holds (each record type's TABLE). */
open class EventTable(val name: String, val type: Class<out StoredEvent>) {
    init {
        EventTables.register(this)
    }
}

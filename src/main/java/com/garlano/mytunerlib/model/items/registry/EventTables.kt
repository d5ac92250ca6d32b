package com.garlano.mytunerlib.model.items.registry

import com.garlano.mytunerlib.model.StoredEvent
import java.util.concurrent.CopyOnWriteArrayList

/** The SDK's event tables, as each record type's TABLE registers itself. */
object EventTables {
    private val tables = CopyOnWriteArrayList<EventTable>()

    fun register(table: EventTable) {
        tables.add(table)
    }

    /** [items] by the table that holds each (records of no table are left out). */
    @JvmStatic
    fun groupByTable(items: List<StoredEvent>): Map<EventTable, List<StoredEvent>> =
        items.mapNotNull { item -> tables.firstOrNull { it.type.isInstance(item) }?.let { it to item } }
            .groupBy({ it.first }, { it.second })
}

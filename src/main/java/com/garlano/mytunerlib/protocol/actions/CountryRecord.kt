package com.garlano.mytunerlib.protocol.actions

import com.garlano.mytunerlib.model.StoredEvent
import com.garlano.mytunerlib.model.items.registry.EventTable

/** The country that the device was in from [time] on; each uploaded event carries the [code] of its time. */
class CountryRecord(val id: Long, val time: Long, val code: Int) : StoredEvent {
    override fun id() = id

    companion object {
        @JvmField val TABLE = EventTable("country_records", CountryRecord::class.java)
    }
}

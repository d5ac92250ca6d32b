package com.garlano.mytunerlib.exchange.updates

import com.garlano.mytunerlib.model.StoredEvent

/** The rows of one of the SDK's event tables (LocalDatabase.daoFor). */
interface EventDao {
    fun insert(event: StoredEvent)

    /** Marks the rows [ids] as uploaded. */
    fun markUploaded(ids: List<Long>)

    /** The latest row at or before [timestamp]. */
    fun findAt(timestamp: Long): StoredEvent?

    /** The latest row of [type] at or before [timestamp]. */
    fun findByType(type: String, timestamp: Long): StoredEvent?
}

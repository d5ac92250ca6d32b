package com.garlano.mytunerlib.model

/** A record that the SDK keeps in one of its event tables (model.items.registry.EventTable) until it is uploaded. */
interface StoredEvent {
    /** The record's row id in its table. */
    fun id(): Long
}

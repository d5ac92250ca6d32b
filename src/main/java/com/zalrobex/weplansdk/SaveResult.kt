package com.zalrobex.weplansdk

/** The SIM that a KPI record is saved for, with its opt-in. */
interface SaveResult {
    val subscriptionId: Int
    val isOptIn: Boolean

    /** No SIM known: the records are saved without a subscription. */
    object Default : SaveResult {
        override val subscriptionId = -1
        override val isOptIn = false
    }
}

/** Stores a KPI's records from its events. */
interface EventDataSource<RAW, SNAPSHOT> {
    fun save(data: SNAPSHOT, saveResult: SaveResult)
}

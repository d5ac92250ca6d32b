package com.garlano.mytunerlib.manager.storage.local

import com.garlano.mytunerlib.TunesDatabase
import com.garlano.mytunerlib.core.records.FeedbackEvent
import com.garlano.mytunerlib.exchange.updates.EventDao
import com.garlano.mytunerlib.lazyvalues.DaoProvider
import com.garlano.mytunerlib.manager.SummaryRepository
import com.garlano.mytunerlib.model.StoredEvent
import com.garlano.mytunerlib.model.items.registry.EventTable
import com.garlano.mytunerlib.protocol.actions.CountryRecord
import com.garlano.mytunerlib.session.content.TimedEvent
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * UserDataSyncer's database: the countries rows of the SDK's Room database ([summaryStore]), and its event tables,
 * kept in memory for the process (the Room schema holds none of them).
 */
class LocalDatabase(private val database: TunesDatabase) {
    private val tables = ConcurrentHashMap<EventTable, TableDao>()

    fun summaryStore() = SummaryRepository(DaoProvider(database).countryDao.request)

    fun daoFor(table: EventTable): EventDao = tableDao(table)

    fun feedbackStore() = FeedbackStore(tableDao(FeedbackEvent.TABLE))

    private fun tableDao(table: EventTable) = tables.getOrPut(table) { TableDao() }

    class FeedbackStore(val dao: TableDao)

    /** The rows of one event table; an uploaded row leaves it. */
    class TableDao : EventDao {
        private val rows = CopyOnWriteArrayList<StoredEvent>()

        override fun insert(event: StoredEvent) {
            rows.add(event)
        }

        override fun markUploaded(ids: List<Long>) {
            rows.removeAll { it.id() in ids }
        }

        override fun findAt(timestamp: Long): StoredEvent? = latest(timestamp) { true }

        override fun findByType(type: String, timestamp: Long): StoredEvent? =
            latest(timestamp) { it is TimedEvent && it.eventName() == type }

        fun findLatest(type: String, timestamp: Long): StoredEvent? = findByType(type, timestamp)

        private fun latest(timestamp: Long, matches: (StoredEvent) -> Boolean): StoredEvent? =
            rows.filter { row -> timeOf(row).let { it != null && it <= timestamp } && matches(row) }.maxByOrNull { timeOf(it)!! }

        private fun timeOf(row: StoredEvent): Long? = when (row) {
            is TimedEvent -> row.timestamp()
            is CountryRecord -> row.time
            else -> null
        }
    }
}

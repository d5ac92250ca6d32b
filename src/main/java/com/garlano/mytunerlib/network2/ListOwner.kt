package com.garlano.mytunerlib.network2

import android.content.Context
import com.garlano.mytunerlib.TunesDatabase
import com.garlano.mytunerlib.cellinfo2.PhoneStateMonitor
import com.garlano.mytunerlib.common.KeyedItem
import com.garlano.mytunerlib.lazyvalues.DaoProvider
import com.garlano.mytunerlib.storage2.EntityDao

/** Holds the phone-state monitor that [ListFetchLambda] reads the cells from, and stores the cell records it gives. */
class ListOwner(context: Context) {
    val monitor = PhoneStateMonitor(context)

    /** Stores each cell record in the SDK's database (table `radio`); returns their row ids. */
    @Suppress("UNCHECKED_CAST")
    fun store(entities: Collection<RadioEntity>): List<Long> {
        val database = TunesDatabase.instance ?: return emptyList()
        val dao = DaoProvider(database).radioDao.dao as EntityDao<KeyedItem>
        return entities.map { dao.insert(it.toRow()) }
    }
}

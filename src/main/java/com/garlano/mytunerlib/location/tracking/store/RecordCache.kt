package com.garlano.mytunerlib.location.tracking.store

import com.garlano.mytunerlib.common.KeyedItem
import com.garlano.mytunerlib.storage2.EntityDao

/** A store's records by id, read from and written through its DAO. */
class RecordCache<T : KeyedItem>(private val dao: EntityDao<T>) {
    operator fun get(id: Long): T? = dao.findFirstById(id)

    fun put(item: T) {
        dao.insertOrReplace(item)
    }
}

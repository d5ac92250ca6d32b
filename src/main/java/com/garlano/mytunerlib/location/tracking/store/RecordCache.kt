package com.garlano.mytunerlib.location.tracking.store

import com.garlano.mytunerlib.common.KeyedItem
import com.garlano.mytunerlib.contract.BaseLookup
import com.garlano.mytunerlib.storage2.EntityDao

/** A store's records by id, read from and written through its DAO. */
@Suppress("UNCHECKED_CAST")
class RecordCache<T : KeyedItem>(private val dao: EntityDao<*>) {
    operator fun get(id: Long): T? = (dao as BaseLookup<*>).findById(id) as T?

    fun put(item: T) {
        (dao as EntityDao<T>).insertOrReplace(item)
    }
}

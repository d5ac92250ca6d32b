package com.zalrobex.weplansdk

/** The stored rows of a KPI that wait to be uploaded. */
interface SyncableDataSource<RAW> {
    fun deleteData(list: List<RAW>)
    fun getData(start: Long, end: Long, limit: Long): List<RAW>
    fun getLast(): RAW?
}

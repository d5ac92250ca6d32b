/*
 * Base for ORM-backed stores of syncable rows. It reads rows within a timestamp window, finds the
 * newest row and deletes rows by their row id. Query errors are logged and become an empty list or
 * null.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.SyncableEntity
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.DataEvent
import com.zalrobex.weplansdk.SyncableDataSource
import java.sql.SQLException

abstract class SyncableSdkDataOrmLiteDataSource<RAW: SyncableEntity<SNAPSHOT>, SNAPSHOT: DataEvent>(
    context: Context, rawClass: Class<RAW>
) : SdkDataOrmLiteBasicDataSource<RAW>(
    context, rawClass
), SyncableDataSource<RAW>{

    override fun deleteData(list: List<RAW>) {
        // Only the row ids are needed, and they are all removed in a single batch.
        val idList : List<Int> = list.map { it.rowId }
        deleteBatch(idList)
    }

    override fun getData(start: Long, end: Long, limit: Long): List<RAW> {
        return try {
            // Returns at most limit rows, oldest id first, with timestamps from start to end
            // inclusive, as SQL BETWEEN works.
            dao
                .queryBuilder()
                .limit(limit)
                .orderBy("_id", true)
                .where()
                .between("timestamp", start, end)
                .query()
        } catch (ormException: SQLException) {
            Logger.Log.error(ormException, "Error getting unsent $typeParameterClass list")
            emptyList()
        }
    }

    override fun getLast(): RAW? {
        return try {
            // Picks the newest row by timestamp rather than by id, and gives null when the table
            // is empty.
            dao.queryBuilder()
                .limit(1)
                .orderBy("timestamp", false)
                .query()
                .firstOrNull()
        } catch (ormException: SQLException) {
            Logger.Log.error(ormException, "Error getting last ${typeParameterClass}")
            null
        }
    }

}

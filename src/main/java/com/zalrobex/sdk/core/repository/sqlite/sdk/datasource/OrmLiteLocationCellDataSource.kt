/*
 * Finds the newest stored location-cell row that matches a subscription, a cell id and a geohash
 * within a time window. It logs the query and the dates it returned.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.datasource

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.LocationCellEntity
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.SaveResult
import java.sql.SQLException

class OrmLiteLocationCellDataSource(context: Context) : SyncableEventDataSource.LocationCell(context) {

    override fun getLatest(
        syncableBaseInfo: SaveResult,
        start: Long,
        end: Long,
        cellId: Long,
        geohash: String
    ): LocationCellEntity? {
        return try {
            // All four filters must hold. Limit 1 with timestamp descending keeps only the latest
            // match, and firstOrNull gives null when nothing matches.
            dao.queryBuilder()
                .limit(1L)
                .orderBy("timestamp", false)
                .where()
                .between("timestamp", start, end).and()
                .eq("subscription_id", syncableBaseInfo.subscriptionId).and()
                .eq("cell_id", cellId).and()
                .eq("geohash", geohash)
                .let {
                    // Logged before running, so the statement is recorded even if the query then
                    // fails.
                    Logger.Log.info("Query: ${it.statement}")
                    it.query()
                }
                .also { list ->
                    Logger.Log.info("Query Result: ${list.map { it.date }}")
                }
                .firstOrNull()
        } catch (ormException: SQLException) {
            Logger.Log.error(ormException, "Error getting unsent LocationCellEntity list")
            null
        }
    }
}

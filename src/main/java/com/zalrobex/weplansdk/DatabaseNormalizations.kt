package com.zalrobex.weplansdk

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.j256.ormlite.android.AndroidDatabaseResults
import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.dao.DaoManager
import com.j256.ormlite.support.ConnectionSource
import com.zalrobex.sdk.core.database.sdk.changes.WeplanSdkDatabaseChange.EntityMigration
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.CellDataEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.LocationCellEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.LocationGroupEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.PingEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.SyncableEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.VideoEntity

/**
 * Reads an old row into a new entity by column name; a column that the old table lacks keeps the
 * entity's default, and the row id is left for the rebuilt table to give.
 */
private fun <ENTITY : SyncableEntity<*>> readEntity(connectionSource: ConnectionSource, cursor: Cursor, entity: ENTITY): ENTITY {
    val dao: BaseDaoImpl<ENTITY, Any> = DaoManager.createDao(connectionSource, entity.javaClass)
    val results = AndroidDatabaseResults(cursor, null, false)
    dao.tableInfo.fieldTypes.filter { !it.isGeneratedId && cursor.getColumnIndex(it.columnName) >= 0 }.forEach {
        it.assignField(entity, it.resultToJava(results, HashMap()), false, null)
    }
    return entity
}

class CellDataNormalization(private val connectionSource: ConnectionSource, database: SQLiteDatabase) :
    EntityMigration<CellDataSyncable, CellDataEntity, CellDataEntity>(connectionSource, database, { CellDataEntity() }) {
    override fun readRow(cursor: Cursor) = readEntity(connectionSource, cursor, CellDataEntity())
}

class CellDataNormalizationV2(private val connectionSource: ConnectionSource, database: SQLiteDatabase) :
    EntityMigration<CellDataSyncable, CellDataEntity, CellDataEntity>(connectionSource, database, { CellDataEntity() }) {
    override fun readRow(cursor: Cursor) = readEntity(connectionSource, cursor, CellDataEntity())
}

class LocationGroupNormalization(private val connectionSource: ConnectionSource, database: SQLiteDatabase) :
    EntityMigration<LocationGroup, LocationGroupEntity, LocationGroupEntity>(connectionSource, database, { LocationGroupEntity() }) {
    override fun readRow(cursor: Cursor) = readEntity(connectionSource, cursor, LocationGroupEntity())
}

class PingNormalization(private val connectionSource: ConnectionSource, database: SQLiteDatabase) :
    EntityMigration<PingSnapshot, PingEntity, PingEntity>(connectionSource, database, { PingEntity() }) {
    override fun readRow(cursor: Cursor) = readEntity(connectionSource, cursor, PingEntity())
}

/** The location cells, which are looked up by subscription. */
class SubscriptionNormalization(private val connectionSource: ConnectionSource, database: SQLiteDatabase) :
    EntityMigration<LocationCellSnapshot, LocationCellEntity, LocationCellEntity>(connectionSource, database, { LocationCellEntity() }) {
    override fun readRow(cursor: Cursor) = readEntity(connectionSource, cursor, LocationCellEntity())
}

class VideoNormalization(private val connectionSource: ConnectionSource, database: SQLiteDatabase) :
    EntityMigration<VideoEvent, VideoEntity, VideoEntity>(connectionSource, database, { VideoEntity() }) {
    override fun readRow(cursor: Cursor) = readEntity(connectionSource, cursor, VideoEntity())
}

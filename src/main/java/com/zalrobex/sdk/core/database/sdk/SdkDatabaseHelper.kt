package com.zalrobex.sdk.core.database.sdk

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.TableUtils
import com.zalrobex.sdk.core.database.sdk.changes.WeplanSdkDatabaseChange
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.AppCellTrafficEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.AppUsageEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.CellDataEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.CellIdentityEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.GlobalThroughputEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.IndoorEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.LocationCellEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.LocationGroupEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.ScanWifiSnapshotEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.PhoneCallEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.PingEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.SpeedTestEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.WebEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.NetworkDevicesEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.SdkConfigEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.VideoEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.WifiProviderEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.SdkPreferenceEntity

/** The SDK's database (schema version 68): one helper per application. */
object SdkDatabaseHelper {
    const val DATABASE_NAME = "weplan_sdk.db"
    const val DATABASE_VERSION = 68

    /** The tables of the SDK's database. */
    internal val entities: List<Class<*>> = listOf(
        SdkPreferenceEntity::class.java, SdkConfigEntity::class.java, NetworkDevicesEntity::class.java,
        CellIdentityEntity::class.java, WifiProviderEntity::class.java, VideoEntity::class.java,
        com.zalrobex.sdk.core.repository.sqlite.sdk.model.BatteryStatusEntity::class.java, PingEntity::class.java,
        SpeedTestEntity::class.java, WebEntity::class.java, GlobalThroughputEntity::class.java, IndoorEntity::class.java,
        PhoneCallEntity::class.java, LocationCellEntity::class.java, CellDataEntity::class.java,
        LocationGroupEntity::class.java, ScanWifiSnapshotEntity::class.java, AppUsageEntity::class.java,
        AppCellTrafficEntity::class.java
    )

    @Volatile
    private var helper: Helper? = null

    fun getHelper(context: Context): OrmLiteSqliteOpenHelper = synchronized(this) {
        helper?.takeIf { it.application === context.applicationContext }
            ?: Helper(context.applicationContext).also { helper = it }
    }

    private class Helper(val application: Context) :
        OrmLiteSqliteOpenHelper(application, DATABASE_NAME, null, DATABASE_VERSION) {
        override fun onCreate(database: SQLiteDatabase, connectionSource: ConnectionSource) {
            entities.forEach { TableUtils.createTableIfNotExists(connectionSource, it) }
        }

        override fun onUpgrade(database: SQLiteDatabase, connectionSource: ConnectionSource, oldVersion: Int, newVersion: Int) {
            (oldVersion + 1..newVersion).forEach {
                WeplanSdkDatabaseChange.create(application, connectionSource, database, it).migrate()
            }
            entities.forEach { TableUtils.createTableIfNotExists(connectionSource, it) }
        }
    }
}

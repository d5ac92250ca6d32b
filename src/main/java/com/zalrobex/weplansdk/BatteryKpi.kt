package com.zalrobex.weplansdk

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import com.zalrobex.sdk.core.repository.sqlite.sdk.SdkDataOrmLiteBasicDataSource
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.BatteryStatusEntity
import com.zalrobex.utils.date.WeplanDateUtils
import java.sql.SQLException

/** The battery over a stretch of time: its levels, the time in each charging state and the cell of each state. */
interface BatteryStatusSnapshot : DataEvent {
    val minBatteryPercentageLevel: Int
    val maxBatteryPercentageLevel: Int
    val batteryStartPercentageLevel: Int
    val batteryEndPercentageLevel: Int
    val chargingTimeInMillis: Long
    val fullTimeInMillis: Long
    val dischargingTimeInMillis: Long
    val notChargingTimeInMillis: Long
    val cellCharging: CellDataModel?
    val cellFull: CellDataModel?
    val cellDischarging: CellDataModel?
    val cellNotCharging: CellDataModel?
}

/** A battery record over its window of [granularity] minutes, as it is stored and uploaded. */
interface BatteryStatusData : BatteryStatusSnapshot, SyncEventData {
    val granularity: Int
    val subscriptionId: Int
    val sdkVersion: Int
    val sdkVersionName: String

    val batteryConsumptionPercentage: Int get() = batteryStartPercentageLevel - batteryEndPercentageLevel

    val totalTimeSpentInMillis: Long
        get() = chargingTimeInMillis + fullTimeInMillis + dischargingTimeInMillis + notChargingTimeInMillis

    fun hasBeenCharging(): Boolean = chargingTimeInMillis > 0 || fullTimeInMillis > 0

    override fun isGeoReferenced(): Boolean = super.isGeoReferenced()
}

/** The battery records, one per window of the battery KPI's granularity. */
interface BatteryStatusRepository {
    /** A record that takes in each snapshot of its window. */
    interface Updatable {
        fun updateData(snapshotData: BatteryStatusSnapshot)
    }

    fun update(snapshot: BatteryStatusSnapshot, saveResult: SaveResult, policy: FilterPolicy)
}

/** Reads the battery from the platform's sticky battery broadcast, as the time since the last reading. */
class BatteryStatusCollector(private val context: Context) {
    fun read(): BatteryStatusSnapshot? {
        val intent = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)) ?: return null
        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1).let { level ->
            val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
            if (level < 0 || scale <= 0) return null else level * 100 / scale
        }
        val now = WeplanDateUtils.now()
        val elapsed = last?.let { now.millis - it.first } ?: 0L
        val start = last?.second ?: level
        last = now.millis to level
        val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)
        val network = PlatformNetworkSnapshot(context)
        val sim = network.simConnectionStatus()
        val cell = network.cellEnvironment()?.primaryCell?.let { CellDataMapper.map(it, null) }
        return object : BatteryStatusSnapshot {
            override val date = now
            override val simConnectionStatus = sim
            override val minBatteryPercentageLevel = minOf(start, level)
            override val maxBatteryPercentageLevel = maxOf(start, level)
            override val batteryStartPercentageLevel = start
            override val batteryEndPercentageLevel = level
            override val chargingTimeInMillis = if (status == BatteryManager.BATTERY_STATUS_CHARGING) elapsed else 0L
            override val fullTimeInMillis = if (status == BatteryManager.BATTERY_STATUS_FULL) elapsed else 0L
            override val dischargingTimeInMillis = if (status == BatteryManager.BATTERY_STATUS_DISCHARGING) elapsed else 0L
            override val notChargingTimeInMillis = if (status == BatteryManager.BATTERY_STATUS_NOT_CHARGING) elapsed else 0L
            override val cellCharging = cell.takeIf { status == BatteryManager.BATTERY_STATUS_CHARGING }
            override val cellFull = cell.takeIf { status == BatteryManager.BATTERY_STATUS_FULL }
            override val cellDischarging = cell.takeIf { status == BatteryManager.BATTERY_STATUS_DISCHARGING }
            override val cellNotCharging = cell.takeIf { status == BatteryManager.BATTERY_STATUS_NOT_CHARGING }
        }
    }

    private companion object {
        /** The last reading in this process: its time and level. */
        var last: Pair<Long, Int>? = null
    }
}

/** Adds a long value under [key]. */
fun com.google.gson.JsonObject.addLong(key: String, value: Long) = addProperty(key, value)

/** The battery records in the SDK database: the snapshot goes into the record of its window and SIM. */
class BatteryStatusDataSource(context: Context) :
    SdkDataOrmLiteBasicDataSource<BatteryStatusEntity>(context, BatteryStatusEntity::class.java),
    BatteryStatusRepository, SyncableDataSource<BatteryStatusEntity> {

    override fun update(snapshot: BatteryStatusSnapshot, saveResult: SaveResult, policy: FilterPolicy) {
        val window = policy.getAggregationDate(snapshot.date)
        val entity = dao.queryBuilder().where().eq(BatteryStatusEntity.Field.TIMESTAMP, window.millis).and()
            .eq(BatteryStatusEntity.Field.SUBSCRIPTION_ID, saveResult.subscriptionId).queryForFirst()
            ?: BatteryStatusEntity().invoke(window, saveResult.subscriptionId, policy.getGranularityInMinutes())
        entity.updateData(snapshot)
        dao.createOrUpdate(entity)
    }

    override fun deleteData(list: List<BatteryStatusEntity>) = deleteBatch(list.map { it.id })

    override fun getData(start: Long, end: Long, limit: Long): List<BatteryStatusEntity> = try {
        dao.queryBuilder().limit(limit).orderBy(BatteryStatusEntity.Field.ID, true).where()
            .between(BatteryStatusEntity.Field.TIMESTAMP, start, end).query()
    } catch (e: SQLException) {
        emptyList()
    }

    override fun getLast(): BatteryStatusEntity? = dao.queryBuilder().orderBy(BatteryStatusEntity.Field.TIMESTAMP, false).queryForFirst()
}

package com.zalrobex.weplansdk

import android.app.usage.NetworkStats
import android.app.usage.NetworkStatsManager
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

/** An app as the usage records name it. */
interface AppInfo {
    val uid: Int
    val packageName: String
    val appName: String
    val installType: InstallType

    /** The app's counted use that a usage record adds: none for an app as the package manager names it. */
    val launches: Int get() = 0
    val timeUsageInMillis: Long get() = 0
    val mobileBytesIn: Long get() = 0
    val mobileBytesOut: Long get() = 0
    val wifiBytesIn: Long get() = 0
    val wifiBytesOut: Long get() = 0

    fun hasUsageStats(): Boolean = false

    /** How the app came on the device, with the values of the market-share settings' install types. */
    enum class InstallType(val value: Int) {
        Unknown(0), User(1), System(2)
    }
}

/** A list of records that the platform gave for a time. */
class RecordList<T>(val list: List<T>)

/** The latest value of a kind of the device's state. */
interface DataRepository<T> {
    fun getLastData(): T?
}

/** The SIM and network that the data goes over. */
interface ConnectionData {
    val value: SimConnectionStatus
}

/** An app's data traffic over a network type in a stretch of time. */
interface ConsumptionData {
    val appInfo: AppInfo
    val startDate: WeplanDate
    val endDate: WeplanDate
    val startTimeInMillis: Long get() = startDate.millis
    val endTimeInMillis: Long get() = endDate.millis
    val bytesIn: Long
    val bytesOut: Long
    val isRoaming: Boolean?
    val isDefault: Boolean?
    val detail: UsageRecord.ConsumptionConnectionInfo.ConsumptionDetail
}

/** An app's time in the foreground in one period. */
interface UsageData {
    val appInfo: AppInfo
    val startDate: WeplanDate
    val endDate: WeplanDate
    val date: WeplanDate get() = startDate
    val endTime: WeplanDate get() = endDate
    val durationInMillis: Long
    val networkId: Int? get() = null
    val bytesIn: Long? get() = null
    val bytesOut: Long? get() = null
}

/** The apps' data traffic per day, on the mobile network and on Wi-Fi; the fine forms split the day into hours. */
interface UsageDataSource {
    fun getMobileConsumption(start: WeplanDate, end: WeplanDate = start.plusDays(1)): RecordList<ConsumptionData>

    fun getWifiConsumption(start: WeplanDate, end: WeplanDate = start.plusDays(1)): RecordList<ConsumptionData>

    fun getFineMobileConsumption(day: WeplanDate) =
        RecordList((0 until 24).flatMap { getMobileConsumption(day.plusMinutes(it * 60), day.plusMinutes(it * 60 + 60)).list })

    fun getFineWifiConsumption(day: WeplanDate) =
        RecordList((0 until 24).flatMap { getWifiConsumption(day.plusMinutes(it * 60), day.plusMinutes(it * 60 + 60)).list })
}

/** The apps' usage in a day, a week or a month. */
interface StatsProvider {
    fun getUsage(start: WeplanDate, period: StatsPeriod): RecordList<UsageData>

    enum class StatsPeriod(val interval: Int) {
        Daily(UsageStatsManager.INTERVAL_DAILY), Weekly(UsageStatsManager.INTERVAL_WEEKLY), Monthly(UsageStatsManager.INTERVAL_MONTHLY);

        fun end(start: WeplanDate) = when (this) {
            Daily -> start.plusDays(1)
            Weekly -> start.plusWeeks(1)
            Monthly -> start.plusMonths(1)
        }
    }
}

/** One app's usage or traffic record, as the app-usage KPI uploads it. */
interface UsageRecord : DataEvent, SyncEventData {
    val subscriptionId: Int
    val type: UsageCategory
    val periodType: PeriodType
    val uid: Int
    val installType: AppInfo.InstallType
    val appName: String
    val appPackage: String
    val dateStart: WeplanDate
    val endDate: WeplanDate
    val usageDetail: UsageDetail?
    val connectionInfo: ConsumptionConnectionInfo?

    override val date: WeplanDate get() = dateStart

    enum class UsageCategory(val value: Int) { Unknown(-1), Usage(0), MobileConsumption(1), WifiConsumption(2) }

    enum class PeriodType(val value: Int) { Daily(0), Weekly(1), Monthly(2) }

    /** The time an app was used. */
    interface UsageDetail {
        val networkId: Int?
        val date: WeplanDate
        val bytesIn: Long?
        val bytesOut: Long?
        val durationInMillis: Long
        val endTime: WeplanDate
    }

    /** The traffic of an app over one connection. */
    interface ConsumptionConnectionInfo {
        val connection: ConnectionType
        val isRoaming: Boolean?
        val isDefault: Boolean?
        val detail: ConsumptionDetail
        val startTimeInMillis: Long
        val endTimeInMillis: Long
        val bytesIn: Long
        val bytesOut: Long

        enum class ConnectionType(val value: Int) { Unknown(-1), Mobile(0), Wifi(1) }

        /** Whether the traffic was in the foreground (the platform's bucket state). */
        enum class ConsumptionDetail(val value: Int) {
            All(NetworkStats.Bucket.STATE_ALL), Default(NetworkStats.Bucket.STATE_DEFAULT), Foreground(NetworkStats.Bucket.STATE_FOREGROUND);

            companion object {
                fun from(state: Int) = values().firstOrNull { it.value == state } ?: All
            }
        }
    }
}

/** Told when the data that a KPI's records are taken from changed. */
interface SyncListener {
    fun onDataChanged(data: DataEvent, result: SaveResult)
}

/** The records of a KPI that are read from the platform when they are sent, with their policies and settings. */
interface SyncableRepository<EVENT, RECORD> {
    fun getAllUsage(): List<RECORD>
    fun getUsageBetween(startTime: Long, endTime: Long): List<RECORD>
    fun getFilterPolicy(): FilterPolicy
    fun setFilterPolicy(policy: FilterPolicy)
    fun createFilterPolicy(): FilterPolicy
    fun getSyncPolicy(): SyncPolicy
    fun setSyncPolicy(policy: SyncPolicy)
    fun createSyncPolicy(): SyncPolicy
    fun updateSettings(settings: AppStatsSettings)
    fun getSettings(): AppStatsSettings
    fun isDataOutdated(): Boolean
    fun deleteData(list: List<RECORD>)
    fun getSerializer(): SerializerProvider<EVENT, RECORD>
    fun getLastDate(): WeplanDate
    fun getLastUsageDate(): WeplanDate?
}

/** The SIM subscription that an account's records are saved for: none is chosen yet, so records go without one. */
val SdkAccount.subscription: SaveResult
    get() = SaveResult.Default

/** The apps as the package manager knows them. */
private fun appInfo(context: Context, uid: Int, packageName: String?): AppInfo {
    val manager = context.packageManager
    val name = packageName ?: manager.getPackagesForUid(uid)?.firstOrNull() ?: ""
    val info = try {
        manager.getApplicationInfo(name, 0)
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }
    return object : AppInfo {
        override val uid = info?.uid ?: uid
        override val packageName = name
        override val appName = info?.let { manager.getApplicationLabel(it).toString() } ?: name
        override val installType = when {
            info == null -> AppInfo.InstallType.Unknown
            info.flags and ApplicationInfo.FLAG_SYSTEM != 0 -> AppInfo.InstallType.System
            else -> AppInfo.InstallType.User
        }
    }
}

/** The apps' traffic from the platform's network stats. */
class PlatformUsageDataSource(private val context: Context) : UsageDataSource {
    private val manager = context.getSystemService(NetworkStatsManager::class.java)

    private fun consumption(networkType: Int, start: WeplanDate, end: WeplanDate): RecordList<ConsumptionData> {
        val records = mutableListOf<ConsumptionData>()
        val stats = try {
            manager?.querySummary(networkType, null, start.millis, end.millis)
        } catch (e: Exception) {
            null
        } ?: return RecordList(records)
        while (stats.hasNextBucket()) {
            val bucket = NetworkStats.Bucket().also { stats.getNextBucket(it) }
            records += object : ConsumptionData {
                override val appInfo = appInfo(context, bucket.uid, null)
                override val startDate = WeplanDate(bucket.startTimeStamp)
                override val endDate = WeplanDate(bucket.endTimeStamp)
                override val bytesIn = bucket.rxBytes
                override val bytesOut = bucket.txBytes
                override val isRoaming = bucket.roaming == NetworkStats.Bucket.ROAMING_YES
                override val isDefault = bucket.defaultNetworkStatus == NetworkStats.Bucket.DEFAULT_NETWORK_YES
                override val detail = UsageRecord.ConsumptionConnectionInfo.ConsumptionDetail.from(bucket.state)
            }
        }
        stats.close()
        return RecordList(records)
    }

    override fun getMobileConsumption(start: WeplanDate, end: WeplanDate) = consumption(ConnectivityManager.TYPE_MOBILE, start, end)

    override fun getWifiConsumption(start: WeplanDate, end: WeplanDate) = consumption(ConnectivityManager.TYPE_WIFI, start, end)
}

/** The apps' foreground time from the platform's usage stats. */
class PlatformStatsProvider(private val context: Context) : StatsProvider {
    override fun getUsage(start: WeplanDate, period: StatsProvider.StatsPeriod): RecordList<UsageData> {
        val end = period.end(start)
        val stats = context.getSystemService(UsageStatsManager::class.java)
            ?.queryUsageStats(period.interval, start.millis, end.millis).orEmpty()
        return RecordList(stats.filter { it.totalTimeInForeground > 0 }.map { usage ->
            object : UsageData {
                override val appInfo = appInfo(context, -1, usage.packageName)
                override val startDate = start
                override val endDate = end
                override val durationInMillis = usage.totalTimeInForeground
            }
        })
    }
}

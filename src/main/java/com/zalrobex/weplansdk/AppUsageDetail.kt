package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

/** One app's usage in a period, counted per network generation and on Wi-Fi, as the app-usage table keeps it. */
interface AppUsageDetail : DataEvent, SyncEventData {
    val datetime: WeplanDate
    override val date: WeplanDate get() = datetime
    val packageName: String
    val appName: String
    val providerIpRange: String
    val idIpRange: Int
    val ipRangeStart: String
    val ipRangeEnd: String
    val uid: Int
    val mnc: Int
    val subscriptionId: Int
    val granularity: Int
    val sdkVersion: Int
    val sdkVersionName: String

    fun hasUsageStatsPermission(): Boolean

    val bytesIn2G: Long
    val bytesOut2G: Long
    val timeUsage2GInMillis: Long
    val launches2G: Int
    val bytesIn3G: Long
    val bytesOut3G: Long
    val timeUsage3GInMillis: Long
    val launches3G: Int
    val bytesIn4G: Long
    val bytesOut4G: Long
    val timeUsage4GInMillis: Long
    val launches4G: Int
    val bytesInWifi: Long
    val bytesOutWifi: Long
    val timeUsageWifiInMillis: Long
    val launchesWifi: Int
    val bytesInUnknown: Long
    val bytesOutUnknown: Long
    val timeUsageUnknownInMillis: Long
    val launchesUnknown: Int

    val launches: Int get() = launches2G + launches3G + launches4G + launchesWifi + launchesUnknown

    val timeUsageInMillis: Long
        get() = timeUsage2GInMillis + timeUsage3GInMillis + timeUsage4GInMillis + timeUsageWifiInMillis + timeUsageUnknownInMillis

    fun hasMobileConsumption(): Boolean =
        bytesIn2G + bytesOut2G + bytesIn3G + bytesOut3G + bytesIn4G + bytesOut4G > 0 || hasUnknownConsumption()

    fun hasWifiConsumption(): Boolean = bytesInWifi + bytesOutWifi > 0

    fun hasUnknownConsumption(): Boolean = bytesInUnknown + bytesOutUnknown > 0

    fun hasConsumption(): Boolean = hasMobileConsumption() || hasWifiConsumption()

    override fun isGeoReferenced(): Boolean = super.isGeoReferenced()
}

/** The app-usage records, one per app and period. */
interface AppUsageRepository {
    /** A record that adds an app's usage on the network of each snapshot to its period. */
    interface Updatable {
        fun updateData(cellSnapshot: CellSnapshot, appInfo: AppInfo, mnc: Int)
    }
}

/** An app's traffic on one cell in a period, as the app-cell-traffic table keeps it. */
interface AppCellTraffic {
    fun getSubscriptionId(): Int
    fun getAppUid(): Int
    fun getAppPackage(): String?
    fun getAppName(): String?
    fun getCellId(): Long
    fun getCellType(): CellType
    fun getCellIdentity(): CellIdentity3?
    fun getIdIpRange(): Int
    fun getProviderIpRange(): String
    fun getIpRangeStart(): String
    fun getIpRangeEnd(): String
    fun getNetworkType(): NetworkInfo2
    fun getConnectionType(): ConnectionType
    fun getSimConnectionStatus(): SimConnectionStatus
    fun getBytesIn(): Long
    fun getBytesOut(): Long
    fun getDuration(): Long
    fun getGranularity(): Int
    fun getDateTime(): WeplanDate
    fun getSdkVersion(): Int
    fun getSdkVersionName(): String?
}

package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

/** What the SDK's server answers to a registration or a login. */
interface SdkLogin {
    val auth: SdkAuth
    val sdkAccount: SdkAccount
    val sdkConfig: SdkConfig
    val sdkGlobalKpiSettings: KpiGlobalSettings
    val sdkCustomKpiSettings: KpiConfigSource
}

/** The credentials the server hands out: the API's JWT and, for streaming uploads, a cloud credential. */
interface SdkAuth {
    val amazonCredential: AmazonCredential?
    val apiCredential: ApiCredential?
}

interface ApiCredential {
    fun getJwtToken(): String
}

/** A streaming-upload credential with the stream of each KPI. */
interface AmazonCredential {
    val accessKeyId: String
    val keySecret: String
    val expireDate: WeplanDate

    fun needRefreshStream(): Boolean

    fun getStreamName(kpiEndpointType: KpiEndpointType): String

    fun getStreamRegion(kpiEndpointType: KpiEndpointType): String
}

/** The account the server keeps for this install, with its SIM subscriptions. */
interface SdkAccount {
    val weplanAccountId: Int
    val creationDate: WeplanDate
    val activeSdkSubscriptionList: List<SdkSubscription>
    val username: String?
    val password: String?
    val isOptIn: Boolean

    fun hasValidWeplanAccount(): Boolean = weplanAccountId > 0
}

/** One SIM's line plan and device relation on the server. */
interface SdkSubscription {
    fun getRelationLinePlanId(): Int

    fun getRelationWeplanDeviceId(): Int
}

/** A SIM subscription with the slot it is in. */
interface SimInfo : SdkSubscription {
    fun getSlotIndex(): Int
}

/** The SDK's settings as the server's config gives them. */
interface SdkConfig : SdkSettings

/** The token of the server's old API, with the refresh token that the migration trades for a JWT. */
interface LoginToken {
    fun getToken(): String?

    fun getRefreshToken(): String?

    fun getType(): String?

    fun getExpireTime(): WeplanDate

    fun hasExpired(): Boolean = getExpireTime().isBeforeNow()
}

/** The upload streams of the KPIs, as named in the server's endpoint list. */
enum class KpiEndpointType {
    Any, AppCellTraffic, AppCellTrafficV2, AppStats, AppStatsV2, AppUsage, AppUsageV2, Battery, BatteryV2, CellData,
    CellDataV2, GlobalThroughput, GlobalThroughputV2, Indoor, IndoorV2, LocationCell, LocationCellV2, LocationGroup,
    LocationGroupV2, MobilityInterval, NetworkDevices, NetworkDevicesV2, PhoneCall, PhoneCallV2, Ping, PingV2, ScanWifi,
    ScanWifiV2, SensorListWindow, SpeedTestV2, Video, VideoV2, WebV2
}

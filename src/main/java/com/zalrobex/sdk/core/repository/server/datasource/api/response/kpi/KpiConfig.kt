/*
 * Lists, as a sealed hierarchy, the KPI kinds whose configuration can be described, and ties each
 * kind to the type of its custom settings through the CUSTOM parameter. Kinds bound to Any have no
 * dedicated settings response type.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.response.kpi

/**
 * Being sealed, its set of subclasses is fixed at compile time, so a when over KpiConfig can be
 * exhaustive without an else branch.
 */
internal sealed class KpiConfig<CUSTOM> : BaseKpiConfig<CUSTOM>() {
    internal class SpeedTest: KpiConfig<SpeedTestSettingsResponse>()
    internal class AppCellTraffic: KpiConfig<Any>()
    internal class GlobalThroughput: KpiConfig<ProfileThroughputSettingsResponse>()
    internal class AppUsage: KpiConfig<Any>()
    internal class Battery: KpiConfig<Any>()
    internal class Ping: KpiConfig<PingResponse>()
    internal class CellData: KpiConfig<CellDataSettingsResponse>()
    internal class PhoneCall: KpiConfig<Any>()
    internal class ScanWifi: KpiConfig<ScanWifiSettingsResponse>()
    internal class LocationGroup: KpiConfig<LocationGroupSettingsResponse>()
    internal class Indoor: KpiConfig<IndoorSettingsResponse>()
    internal class NetworkDevices: KpiConfig<NetworkDevicesSettingsResponse>()
    internal class AppStats: KpiConfig<AppStatsKpiSettingsResponse>()
    internal class LocationCell: KpiConfig<LocationCellSettingsResponse>()
    internal class Video : KpiConfig<VideoSettingsResponse>()
    internal class Web : KpiConfig<WebSettingsResponse>()
}

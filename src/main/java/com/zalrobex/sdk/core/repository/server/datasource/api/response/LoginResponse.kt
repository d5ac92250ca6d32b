/*
 * Maps the login reply JSON onto the SDK's login model using Gson field annotations. Each JSON
 * section lands in a private field, and that field's initializer gives an empty default when the
 * key is absent. The public properties expose those fields through interface views: auth builds
 * credentials from the auth and kpiEndpointV2 sections, sdkAccount reads the user, slots and
 * sareco sections, and the config sections are returned as they are. The views are getters that
 * are rebuilt on each read, so they reflect the field values at that moment.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.response

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.weplansdk.AmazonCredential
import com.zalrobex.weplansdk.ApiCredential
import com.zalrobex.weplansdk.KpiConfigSource
import com.zalrobex.weplansdk.KpiEndpointType
import com.zalrobex.weplansdk.KpiGlobalSettings
import com.zalrobex.weplansdk.SdkAccount
import com.zalrobex.weplansdk.SdkAuth
import com.zalrobex.weplansdk.SdkConfig
import com.zalrobex.weplansdk.SdkLogin
import com.zalrobex.weplansdk.SdkSubscription
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal class LoginResponse : SdkLogin {

    @Expose
    @SerializedName("user")
    private val user: UserResponse = UserResponse()

    /**
     * Filled from the JSON key "slots". Each entry must also be an SdkSubscription, because the
     * account view hands this list out directly as the active subscription list.
     */
    @Expose
    @SerializedName("slots")
    private val sims: List<SimsResponse> = mutableListOf()

    @Expose
    @SerializedName("sareco")
    private val sarecoResponse: SarecoResponse = SarecoResponse()

    @Expose
    @SerializedName("auth")
    private val authResponse: AuthResponse = AuthResponse()

    @Expose
    @SerializedName("config")
    private val configResponse: SdkConfigResponse = SdkConfigResponse()

    @Expose
    @SerializedName("kpiConfig")
    private val kpiConfigResponse: KpiConfigResponse = KpiConfigResponse()

    /**
     * Read only by the Amazon credential, which uses it to resolve a stream name and region for
     * each KPI type.
     */
    @Expose
    @SerializedName("kpiEndpointV2")
    private val kpiEndpoint: KpiEndpointResponse = KpiEndpointResponse()

    /**
     * A new SdkAuth object is created on every read. Either credential is null when its block is
     * missing from the auth section.
     */
    override val auth: SdkAuth
        get() = object: SdkAuth {
            override val amazonCredential: AmazonCredential?
                get() = authResponse.amazonResponse?.let {
                    NewAmazonCredential(
                        amazonResponse = it,
                        kpiEndpoint = kpiEndpoint
                    )
                }

            // Wraps the API block's token so that getJwtToken returns it unchanged.
            override val apiCredential: ApiCredential?
                get() = authResponse.apiResponse?.let {
                    object: ApiCredential {
                        override fun getJwtToken(): String = it.token
                    }
                }
        }
    override val sdkAccount: SdkAccount
        get() = object: SdkAccount {
            override val weplanAccountId: Int
                get() = user.idWeplanAccount
            // Not taken from the response: each read returns the current time, so two reads can
            // give different dates.
            override val creationDate: WeplanDate
                get() = WeplanDateUtils.now()
            override val activeSdkSubscriptionList: List<SdkSubscription>
                get() = sims
            // Login through this response carries no username or password, so both are fixed to
            // null.
            override val username: String? = null
            override val password: String? = null
            override val isOptIn: Boolean
                get() = sarecoResponse.optIn
        }
    override val sdkConfig: SdkConfig
        get() = configResponse
    /**
     * The global and custom KPI settings are the same kpiConfig object seen through two
     * interfaces.
     */
    override val sdkGlobalKpiSettings: KpiGlobalSettings
        get() = kpiConfigResponse
    override val sdkCustomKpiSettings: KpiConfigSource
        get() = kpiConfigResponse

    /**
     * Holds the opt-in flag from the sareco section. It is false when the key is absent, and the
     * private setter leaves Gson's reflective write as the only way it changes.
     */
    internal class SarecoResponse {
        @Expose
        @SerializedName("optIn")
        var optIn: Boolean = false
            private set
    }

    /**
     * Adapts the Amazon block of the auth section, together with the endpoint table, to
     * AmazonCredential. The getters read through to amazonResponse on each call rather than
     * keeping their own values.
     */
    internal class NewAmazonCredential(private val amazonResponse: AuthResponse.AmazonResponse, private val kpiEndpoint: KpiEndpointResponse): AmazonCredential {
        override val accessKeyId: String
            get() = amazonResponse.accessKeyId

        override val expireDate: WeplanDate
            get() = WeplanDate(amazonResponse.expireTime)

        override val keySecret: String
            get() = amazonResponse.secretKey


        /**
         * Returns false for every credential built here.
         */
        override fun needRefreshStream(): Boolean = false

        override fun getStreamName(kpiEndpointType: KpiEndpointType): String =
            selectEndpoint(kpiEndpointType).endpoint

        override fun getStreamRegion(kpiEndpointType: KpiEndpointType): String =
            selectEndpoint(kpiEndpointType).region

        /**
         * Resolves the endpoint entry for a KPI type. Because this is a when expression over the
         * enum, it must cover every KpiEndpointType, so a new enum constant fails to compile until
         * it is mapped here. For example, getStreamName(PingV2) returns
         * kpiEndpoint.pingV2.endpoint and getStreamRegion(PingV2) returns
         * kpiEndpoint.pingV2.region.
         */
        private fun selectEndpoint(kpiEndpointType: KpiEndpointType): KpiEndpointResponse.EndpointResponse =
            when(kpiEndpointType) {
                KpiEndpointType.AppCellTraffic -> kpiEndpoint.appCellTraffic
                KpiEndpointType.GlobalThroughput -> kpiEndpoint.globalThroughput
                KpiEndpointType.AppUsage -> kpiEndpoint.appUsage
                KpiEndpointType.Battery -> kpiEndpoint.batteryUsage
                KpiEndpointType.Ping -> kpiEndpoint.ping
                KpiEndpointType.CellData -> kpiEndpoint.cellData
                KpiEndpointType.PhoneCall -> kpiEndpoint.phoneCall
                KpiEndpointType.ScanWifi -> kpiEndpoint.scanWifi
                KpiEndpointType.LocationGroup -> kpiEndpoint.locationGroup
                KpiEndpointType.Indoor -> kpiEndpoint.indoor
                KpiEndpointType.NetworkDevices -> kpiEndpoint.networkDevices
                KpiEndpointType.AppStats -> kpiEndpoint.appStats
                KpiEndpointType.LocationCell -> kpiEndpoint.locationCell
                KpiEndpointType.Video -> kpiEndpoint.video
                // Any has no entry in the response, so a fresh default EndpointResponse is built
                // and its endpoint and region are that class's defaults.
                KpiEndpointType.Any -> KpiEndpointResponse.EndpointResponse()
                KpiEndpointType.AppCellTrafficV2 -> kpiEndpoint.appCellTrafficV2
                KpiEndpointType.GlobalThroughputV2 -> kpiEndpoint.globalThroughputV2
                KpiEndpointType.AppUsageV2 -> kpiEndpoint.appUsageV2
                KpiEndpointType.BatteryV2 -> kpiEndpoint.batteryUsageV2
                KpiEndpointType.PingV2 -> kpiEndpoint.pingV2
                KpiEndpointType.CellDataV2 -> kpiEndpoint.cellDataV2
                KpiEndpointType.PhoneCallV2 -> kpiEndpoint.phoneCallV2
                KpiEndpointType.ScanWifiV2 -> kpiEndpoint.scanWifiV2
                KpiEndpointType.LocationGroupV2 -> kpiEndpoint.locationGroupV2
                KpiEndpointType.IndoorV2 -> kpiEndpoint.indoorV2
                KpiEndpointType.NetworkDevicesV2 -> kpiEndpoint.networkDevicesV2
                KpiEndpointType.AppStatsV2 -> kpiEndpoint.appStatsV2
                KpiEndpointType.LocationCellV2 -> kpiEndpoint.locationCellV2
                KpiEndpointType.VideoV2 -> kpiEndpoint.videoV2
                KpiEndpointType.WebV2 -> kpiEndpoint.webV2
                KpiEndpointType.SpeedTestV2 -> kpiEndpoint.speedTestV2
                KpiEndpointType.SensorListWindow -> kpiEndpoint.sensorListWindow
                KpiEndpointType.MobilityInterval -> kpiEndpoint.mobilityInterval
            }
    }
}

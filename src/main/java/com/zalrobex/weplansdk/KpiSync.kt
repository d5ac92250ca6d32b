package com.zalrobex.weplansdk

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import com.google.gson.JsonSerializer
import com.zalrobex.sdk.core.domain.api.serializer.converter.BatteryStatusSyncableSerializer
import com.zalrobex.sdk.core.domain.api.serializer.converter.CellDataSyncableSerializer
import com.zalrobex.sdk.core.domain.api.serializer.converter.GlobalThroughputSyncableSerializer
import com.zalrobex.sdk.core.domain.api.serializer.converter.IndoorDataSyncableSerializer
import com.zalrobex.sdk.core.domain.api.serializer.converter.LocationCellSyncableSerializer
import com.zalrobex.sdk.core.domain.api.serializer.converter.LocationGroupSyncableSerializer
import com.zalrobex.sdk.core.domain.api.serializer.converter.PhoneCallSyncableSerializer
import com.zalrobex.sdk.core.domain.api.serializer.converter.ScanWifiSyncableSerializer
import com.zalrobex.sdk.core.repository.sqlite.sdk.SyncableEventSdkDataOrmLiteDataSource
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.LocationGroupEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.ScanWifiSnapshotEntity
import com.zalrobex.sdk.core.domain.api.serializer.converter.NetworkDevicesSyncableSerializer
import com.zalrobex.sdk.core.domain.api.serializer.converter.NetworkPingInfoSyncableSerializer
import com.zalrobex.sdk.core.domain.api.serializer.converter.SpeedTestInfoSyncableSerializer
import com.zalrobex.sdk.core.domain.api.serializer.converter.VideoInfoSyncableSerializer
import com.zalrobex.sdk.core.domain.api.serializer.converter.WebInfoSyncableSerializer
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.OrmLiteLocationCellDataSource
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.OrmLitePingDataSource
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SyncableEventDataSource
import com.zalrobex.sdk.core.repository.identity.temporal.PreferencesTemporalIdSettingsRepository
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SqlPreferenceDataSource
import com.zalrobex.sdk.core.repository.sqlite.user.datasource.SqlSdkSimDataSource
import com.zalrobex.sdk.core.repository.sqlite.user.datasource.SqlTemporalIdDataSource
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger
import java.io.File
import java.util.Locale

/** The sections of the SDK, sync, app and device that each event of an upload carries, read when the upload starts. */
internal class SyncSections(context: Context, preferences: SqlPreferenceDataSource, isWifi: Boolean) {
    private val account = SdkProvider.get(context).getSdkAccountProvider().getSdkAccount()
    private val sim = SqlSdkSimDataSource(context).getSimSubscriptionList().firstOrNull()
    private val rlp = sim?.getRelationLinePlanId() ?: account.activeSdkSubscriptionList.firstOrNull()?.getRelationLinePlanId() ?: 0
    private val temporalId = TemporalIdGenerator(SqlTemporalIdDataSource(context),
        PreferencesTemporalIdSettingsRepository(preferences).getSettings()).get(rlp)
    private val packageInfo: PackageInfo =
        context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)

    val client = object : SdkSyncClientInfo {
        override val sdkVersion = SDK_VERSION
        override val sdkVersionName = UserInterceptor.SDK_VERSION_NAME
        override val clientId = preferences.getStringPreference(WeplanSdk.KEY_CLIENT_ID, "").orEmpty()
        override val appUserId: String? = null
        override val tempId = temporalId.id
        override val tempIdTimestamp = temporalId.creationDate.millis
        override val wAccount = account.weplanAccountId
        override val wAccountCreationTimestamp = account.creationDate.millis
        override val rlp = this@SyncSections.rlp
        override val rlpCreationTimestamp = (sim?.creationDate ?: account.creationDate).millis
    }

    val sync = object : SdkSyncSyncInfo {
        private val now = WeplanDateUtils.now()
        override val timestamp = now.millis
        override val timezone = now.timezone
        override val syncSdkVersion = SDK_VERSION
        override val syncSdkVersionName = UserInterceptor.SDK_VERSION_NAME
        override val isWifi = isWifi
        override val isFirehose = false
        override val securityPatch: String = Build.VERSION.SECURITY_PATCH.orEmpty()
        override val isSdkServiceAvailable = false
        override val sdkNotificationType = 0
        override val isSdkLocationAllowAll =
            context.checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED
        override val sdkWorkMode = SdkWorkMode.Background
        override val channelImportance = (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .getNotificationChannel("coverage_analytics")?.importance
            .let { importance -> ChannelImportance.values().firstOrNull { it.value == importance } ?: ChannelImportance.Unknown }
    }

    val app = object : SdkSyncAppHostInfo {
        override val appVersion = packageInfo.versionName.orEmpty()
        override val packageName: String = context.packageName
        override val targetSdk = context.applicationInfo.targetSdkVersion
        override val grantedPermissions = packageInfo.requestedPermissions.orEmpty()
            .filter { context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
        override val isDebug = Sdk.get(context).settings.isDebug
    }

    val device = object : SdkSyncDeviceInfo {
        override val osVersion = Build.VERSION.SDK_INT
        override val isRooted = listOf("/system/bin/su", "/system/xbin/su").any { File(it).exists() }
        override val deviceBrand: String = Build.BRAND
        override val deviceManufacturer: String = Build.MANUFACTURER
        override val deviceOsVersion: String = Build.VERSION.RELEASE
        override val deviceScreenSize = context.resources.displayMetrics.let { "${it.widthPixels}x${it.heightPixels}" }
        override val deviceModel: String = Build.MODEL
        override val deviceTac = ""
        override val deviceLanguageIso: String = Locale.getDefault().language
    }

    /** The network section of a record taken on [sim]. */
    fun network(sim: SimConnectionStatus) = object : SdkSyncNetworkInfo {
        override val nci = sim.networkCountryIso()
        override val operator = sim.networkOperator()
        override val operatorName = sim.networkOperatorName()
        override val simCountryIso = sim.simCountryIso()
        override val simOperator = sim.simOperator()
        override val simOperatorName = sim.simOperatorName()
        override val mcc = operator.take(3).toIntOrNull() ?: 0
        override val mnc = operator.drop(3).toIntOrNull() ?: 0
        override val networkCoverageAccess = CoverageType.COVERAGE_UNKNOWN.value
        override val cellCoverageAccess = CoverageType.COVERAGE_UNKNOWN.value
        override val preferredNetworkMode = sim.preferredNetwork()
    }

    private companion object {
        const val SDK_VERSION = 331
    }
}

/** A KPI record with the sections it is uploaded with. */
internal class KpiSyncEvent<DATA : SdkData>(override val data: DATA, sections: SyncSections, network: SdkSyncNetworkInfo) :
    SyncEvent<DATA>, SdkSyncClientInfo by sections.client, SdkSyncSyncInfo by sections.sync,
    SdkSyncNetworkInfo by network, SdkSyncAppHostInfo by sections.app, SdkSyncDeviceInfo by sections.device

/**
 * Uploads a KPI's stored records in one batch once its sync policy's time (on Wi-Fi or on the mobile network) has
 * passed since the KPI's last upload; the server's answer removes them.
 */
internal class KpiUpload(
    private val context: Context,
    private val endpoint: KpiEndpointType,
    private val records: SyncableDataSource<*>,
    private val serializer: JsonSerializer<*>
) : SerializerProvider<SyncEvent<SyncEventData>, SyncEventData> {
    private val preferences = SqlPreferenceDataSource(context)

    @Suppress("UNCHECKED_CAST")
    override fun getSerializer(): JsonSerializer<SyncEventData> = serializer as JsonSerializer<SyncEventData>

    override fun getKpiEndpointType() = endpoint

    @Suppress("UNCHECKED_CAST")
    fun sync(policy: SyncPolicy) {
        val capabilities = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).let {
            it.getNetworkCapabilities(it.activeNetwork)
        }
        val isWifi = capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
        val key = "${endpoint.name}KpiLastSync"
        val last = preferences.getLongPreference(key, 0L)
        if (WeplanDateUtils.nowMillis() - last < if (isWifi) policy.timeWifi else policy.timeNetwork) return
        val rows = records.getData(0, Long.MAX_VALUE, policy.itemLimit.toLong()).takeIf { it.isNotEmpty() } ?: return
        val sections = SyncSections(context, preferences, isWifi)
        val batch = object : SyncEventBatch<SyncEventData> {
            override fun getEvents(sorted: Boolean) = rows.map { it as DataEvent }.sortedBy { if (sorted) it.date.millis else 0L }
                .map { KpiSyncEvent(it as SyncEventData, sections, sections.network(it.simConnectionStatus)) }
        }
        val credentials = SdkCredentials(preferences.getStringPreference(WeplanSdk.KEY_CLIENT_ID, "").orEmpty(),
            preferences.getStringPreference(WeplanSdk.KEY_CLIENT_SECRET, "").orEmpty())
        if (SdkProvider.get(context).getSyncDataSource(credentials).sendKpiBatch(batch, this).execute() != null) {
            (records as SyncableDataSource<Any?>).deleteData(rows)
            preferences.saveLongPreference(key, WeplanDateUtils.nowMillis())
            Logger.info("Uploaded %d %s records", rows.size, endpoint.name)
        }
    }
}

/** The SDK's KPI settings as the login stored them, or none before the first login. */
internal fun SqlPreferenceDataSource.getKpiGlobalSettings(): KpiGlobalSettings? =
    getStringPreference(WeplanSdk.KEY_KPI_SETTINGS, "")?.takeIf { it.isNotEmpty() }
        ?.let { GsonFactory.create(listOf(KpiGlobalSettings::class.java)).fromJson(it, KpiGlobalSettings::class.java) }

/** The sync step of the KPIs whose events their data sources store: each one's records go up by its own sync policy. */
internal class EventKpiSync(private val context: Context) {
    fun run() {
        val settings = SqlPreferenceDataSource(context).getKpiGlobalSettings() ?: return
        fun upload(setting: KpiSetting?, endpoint: KpiEndpointType, records: () -> SyncableDataSource<*>, serializer: () -> JsonSerializer<*>) {
            setting?.syncPolicy?.let { KpiUpload(context, endpoint, records(), serializer()).sync(it) }
        }
        upload(settings.pingKpiSetting, KpiEndpointType.Ping, { OrmLitePingDataSource(context) }, ::NetworkPingInfoSyncableSerializer)
        upload(settings.speedTestKpiSetting, KpiEndpointType.SpeedTestV2, { SyncableEventDataSource.SpeedTest(context) },
            ::SpeedTestInfoSyncableSerializer)
        upload(settings.networkDevicesKpiSetting, KpiEndpointType.NetworkDevices, { SyncableEventDataSource.NetworkDevices(context) },
            ::NetworkDevicesSyncableSerializer)
        upload(settings.videoKpiSetting, KpiEndpointType.Video, { SyncableEventDataSource.Video(context) }, ::VideoInfoSyncableSerializer)
        upload(settings.webKpiSetting, KpiEndpointType.WebV2, { SyncableEventDataSource.Web(context) }, ::WebInfoSyncableSerializer)
        upload(settings.globalThrouhputKpiSetting, KpiEndpointType.GlobalThroughput, { SyncableEventDataSource.GlobalThroughput(context) },
            ::GlobalThroughputSyncableSerializer)
        upload(settings.locationCellKpiSetting, KpiEndpointType.LocationCell, { OrmLiteLocationCellDataSource(context) },
            ::LocationCellSyncableSerializer)
        upload(settings.phoneCallKpiSetting, KpiEndpointType.PhoneCall, { SyncableEventDataSource.PhoneCall(context) },
            ::PhoneCallSyncableSerializer)
        upload(settings.indoorKpiSetting, KpiEndpointType.Indoor, { SyncableEventDataSource.Indoor(context) }, ::IndoorDataSyncableSerializer)
        upload(settings.cellDataKpiSetting, KpiEndpointType.CellData, { CellDataDataSource(context) }, ::CellDataSyncableSerializer)
        upload(settings.locationGroupKpiSetting, KpiEndpointType.LocationGroup,
            { object : SyncableEventSdkDataOrmLiteDataSource<LocationGroupEntity, LocationGroup>(context, ::LocationGroupEntity) {} },
            ::LocationGroupSyncableSerializer)
        upload(settings.scanWifiKpiSetting, KpiEndpointType.ScanWifi,
            { object : SyncableEventSdkDataOrmLiteDataSource<ScanWifiSnapshotEntity, WifiScan>(context, ::ScanWifiSnapshotEntity) {} },
            ::ScanWifiSyncableSerializer)
    }
}

/**
 * The battery KPI while the SDK samples: each run stores the battery's state in the record of its window, and uploads
 * the stored records in one batch once its sync policy's time (on Wi-Fi or on the mobile network) has passed since
 * the last upload; the server's answer removes them.
 */
internal class BatteryKpi(private val context: Context) {
    private val preferences = SqlPreferenceDataSource(context)
    private val records = BatteryStatusDataSource(context)

    fun run() {
        val setting = preferences.getKpiGlobalSettings()?.batteryKpiSetting ?: return
        setting.genPolicy?.let { policy ->
            BatteryStatusCollector(context).read()?.takeIf { policy.isValidData(it) }?.let {
                records.update(it, SaveResult.Default, policy)
            }
        }
        setting.syncPolicy?.let { KpiUpload(context, KpiEndpointType.Battery, records, BatteryStatusSyncableSerializer()).sync(it) }
    }
}

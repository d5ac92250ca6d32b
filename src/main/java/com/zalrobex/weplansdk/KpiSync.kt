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
 * The battery KPI while the SDK samples: each run stores the battery's state in the record of its window, and uploads
 * the stored records in one batch once its sync policy's time (on Wi-Fi or on the mobile network) has passed since
 * the last upload; the server's answer removes them.
 */
internal class BatteryKpi(private val context: Context) : SerializerProvider<SyncEvent<BatteryStatusData>, BatteryStatusData> {
    private val preferences = SqlPreferenceDataSource(context)
    private val records = BatteryStatusDataSource(context)

    override fun getSerializer(): JsonSerializer<BatteryStatusData> = BatteryStatusSyncableSerializer()

    override fun getKpiEndpointType() = KpiEndpointType.Battery

    fun run() {
        val setting = preferences.getStringPreference(WeplanSdk.KEY_KPI_SETTINGS, "")?.takeIf { it.isNotEmpty() }
            ?.let { GsonFactory.create(listOf(KpiGlobalSettings::class.java)).fromJson(it, KpiGlobalSettings::class.java) }
            ?.batteryKpiSetting ?: return
        setting.genPolicy?.let { policy ->
            BatteryStatusCollector(context).read()?.takeIf { policy.isValidData(it) }?.let {
                records.update(it, SaveResult.Default, policy)
            }
        }
        setting.syncPolicy?.let { sync(it) }
    }

    private fun sync(policy: SyncPolicy) {
        val capabilities = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).let {
            it.getNetworkCapabilities(it.activeNetwork)
        }
        val isWifi = capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
        val last = preferences.getLongPreference(KEY_LAST_SYNC, 0L)
        if (WeplanDateUtils.nowMillis() - last < if (isWifi) policy.timeWifi else policy.timeNetwork) return
        val rows = records.getData(0, Long.MAX_VALUE, policy.itemLimit.toLong()).takeIf { it.isNotEmpty() } ?: return
        val sections = SyncSections(context, preferences, isWifi)
        val batch = object : SyncEventBatch<BatteryStatusData> {
            override fun getEvents(sorted: Boolean) = rows.sortedBy { if (sorted) it.date.millis else 0L }
                .map { KpiSyncEvent<BatteryStatusData>(it, sections, sections.network(it.simConnectionStatus)) }
        }
        val credentials = SdkCredentials(preferences.getStringPreference(WeplanSdk.KEY_CLIENT_ID, "").orEmpty(),
            preferences.getStringPreference(WeplanSdk.KEY_CLIENT_SECRET, "").orEmpty())
        if (SdkProvider.get(context).getSyncDataSource(credentials).sendKpiBatch(batch, this).execute() != null) {
            records.deleteData(rows)
            preferences.saveLongPreference(KEY_LAST_SYNC, WeplanDateUtils.nowMillis())
            Logger.info("Uploaded %d battery records", rows.size)
        }
    }

    private companion object {
        const val KEY_LAST_SYNC = "BatteryKpiLastSync"
    }
}

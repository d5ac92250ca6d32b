package com.zalrobex.weplansdk

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.google.gson.JsonObject
import com.google.gson.JsonSerializer
import com.zalrobex.sdk.core.repository.kpi.app.stats.DefaultAppStatsDateRepository
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SqlPreferenceDataSource
import com.zalrobex.sdk.core.permissions.model.SdkPermission
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger

/** Writes a usage record as the app-usage KPI uploads it. */
class UsageRecordSerializer : JsonSerializer<UsageRecord> {
    override fun serialize(src: UsageRecord, typeOfSrc: java.lang.reflect.Type?, context: com.google.gson.JsonSerializationContext?) =
        JsonObject().apply {
            addProperty("appUid", src.uid)
            addProperty("appPackage", src.appPackage)
            addProperty("appName", src.appName)
            addProperty("installType", src.installType.value)
            addProperty("type", src.type.value)
            addProperty("periodType", src.periodType.value)
            addProperty("subscriptionId", src.subscriptionId)
            addProperty("dateStart", src.dateStart.millis)
            addProperty("dateEnd", src.endDate.millis)
            src.usageDetail?.let { addProperty("durationInMillis", it.durationInMillis) }
            src.connectionInfo?.let {
                addProperty("connection", it.connection.value)
                addProperty("bytesIn", it.bytesIn)
                addProperty("bytesOut", it.bytesOut)
                it.isRoaming?.let { roaming -> addProperty("roaming", roaming) }
            }
        }
}

/**
 * The app-usage KPI while the SDK samples: with the usage permission, the apps' usage and traffic that the platform
 * gives since the last upload are sent as usage records once the sync policy's time (the server's for the KPI, else
 * the repository's own) has passed; the sent dates are kept so that each period goes once.
 */
internal class AppUsageKpi(private val context: Context) {
    private val preferences = SqlPreferenceDataSource(context)

    fun run() {
        if (!PermissionChecker.isGranted(context, SdkPermission.USAGE_STATS)) return
        val repository = LocalUsageRepository(context, SdkProvider.get(context).getSdkAccountProvider(),
            object : DataRepository<ConnectionData> {
                override fun getLastData() = object : ConnectionData {
                    override val value = PlatformNetworkSnapshot(context).simConnectionStatus()
                }
            },
            PlatformUsageDataSource(context), PlatformStatsProvider(context), DefaultAppStatsDateRepository(preferences))
        preferences.getStringPreference(WeplanSdk.KEY_KPI_SETTINGS, "")?.takeIf { it.isNotEmpty() }
            ?.let { GsonFactory.create(listOf(KpiGlobalSettings::class.java)).fromJson(it, KpiGlobalSettings::class.java) }
            ?.appUsageKpiSetting?.syncPolicy?.let { repository.setSyncPolicy(it) }
        val policy = repository.getSyncPolicy()
        val isWifi = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).let {
            it.getNetworkCapabilities(it.activeNetwork)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
        }
        val last = preferences.getLongPreference(KEY_LAST_SYNC, 0L)
        if (WeplanDateUtils.nowMillis() - last < if (isWifi) policy.timeWifi else policy.timeNetwork) return
        val records = repository.getAllUsage().takeIf { it.isNotEmpty() } ?: return
        val sections = SyncSections(context, preferences, isWifi)
        val batch = object : SyncEventBatch<UsageRecord> {
            override fun getEvents(sorted: Boolean) = records.sortedBy { if (sorted) it.dateStart.millis else 0L }
                .map { KpiSyncEvent<UsageRecord>(it, sections, sections.network(it.simConnectionStatus)) }
        }
        val credentials = SdkCredentials(preferences.getStringPreference(WeplanSdk.KEY_CLIENT_ID, "").orEmpty(),
            preferences.getStringPreference(WeplanSdk.KEY_CLIENT_SECRET, "").orEmpty())
        if (SdkProvider.get(context).getSyncDataSource(credentials).sendKpiBatch(batch, repository.getSerializer()).execute() != null) {
            repository.deleteData(records)
            preferences.saveLongPreference(KEY_LAST_SYNC, WeplanDateUtils.nowMillis())
            Logger.info("Uploaded %d usage records", records.size)
        }
    }

    private companion object {
        const val KEY_LAST_SYNC = "AppUsageKpiLastSync"
    }
}

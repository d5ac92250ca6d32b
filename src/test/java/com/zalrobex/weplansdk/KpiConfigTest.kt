package com.zalrobex.weplansdk

import android.app.Application
import com.google.gson.Gson
import com.zalrobex.sdk.core.repository.kpi.app.stats.DefaultAppStatsDateRepository
import com.zalrobex.sdk.core.repository.kpi.cell.data.PreferencesManagerCellDataSettingsRepository
import com.zalrobex.sdk.core.repository.kpi.indoor.PreferencesIndoorSettingsRepository
import com.zalrobex.sdk.core.repository.kpi.network.devices.PreferencesNetworkDevicesKpiSettingsRepository
import com.zalrobex.sdk.core.repository.server.datasource.api.response.KpiConfigResponse
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SqlPreferenceDataSource
import com.zalrobex.utils.date.WeplanDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KpiConfigTest {
    private val preferences = SqlPreferenceDataSource(RuntimeEnvironment.getApplication())

    private val kpis = listOf("appCellTraffic", "appStats", "appUsage", "battery", "cellData", "globalThroughput", "indoor",
        "locationCell", "locationGroup", "networkDevices", "phoneCall", "ping", "scanWifi", "speedtest", "video", "web")

    /** The server's KPI config: every KPI with its own sync time and granularity, some with their own settings. */
    private val customs = mapOf(
        "appStats" to """{"usageMaxWeeks":2,"fineGrain":true}""",
        "cellData" to """{"lteDbmRanges":[-90,-110,-100]}""",
        "indoor" to """{"wifi":{"wifiScanBanTime":1000},"sensorSettings":{"waitTime":7}}""",
        "networkDevices" to """{"timeout":250,"banTime":60000}""",
        "ping" to """{"urlList":["127.0.0.1"],"interval":200,"banTime":120000}""",
        "globalThroughput" to """{"profileWifi":{"thresholdDownload":5000}}""",
        "scanWifi" to """{"maxWifi":3}""")
    private val json = kpis.withIndex().joinToString(",", "{", "}") { (i, kpi) ->
        """"$kpi":{"syncPolicy":{"timeNetwork":${i + 1}000,"timeWifi":500,"collectionLimit":2,"itemLimit":20,"serializationMethod":1},""" +
            """"genPolicy":{"enabled":${kpi != "phoneCall"},"granularity":${15 + i},"georeferenceFilter":${kpi == "locationCell"}}""" +
            (customs[kpi]?.let { ""","custom":$it""" } ?: "") + "}"
    }

    @Test
    fun aFullKpiConfigParsesAndEachKpiSettingGivesItsPolicies() {
        val config = Gson().fromJson(json, KpiConfigResponse::class.java)
        val settings = listOf(config.appCellTrafficKpiSetting, config.appStatsKpiSetting, config.appUsageKpiSetting,
            config.batteryKpiSetting, config.cellDataKpiSetting, config.globalThrouhputKpiSetting, config.indoorKpiSetting,
            config.locationCellKpiSetting, config.locationGroupKpiSetting, config.networkDevicesKpiSetting,
            config.phoneCallKpiSetting, config.pingKpiSetting, config.scanWifiKpiSetting, config.speedTestKpiSetting,
            config.videoKpiSetting, config.webKpiSetting)
        settings.forEachIndexed { i, setting ->
            assertEquals(kpis[i], (i + 1) * 1000L, setting!!.syncPolicy!!.timeNetwork)
            assertEquals(SerializationMethod.AsBatch, setting.syncPolicy!!.serializationMethod)
            assertEquals(kpis[i], 15 + i, setting.genPolicy!!.getGranularityInMinutes())
            assertEquals(kpis[i] != "phoneCall", setting.genPolicy!!.isEnabled())
        }
        assertSame(config.batteryKpiSetting, config.getSetting(object : KpiSettingKey { override val kpiName = "battery" }))
        assertNull(config.marketShareKpiSettings)

        // the generation policy: windows of its granularity from local midnight; the geo-reference filter
        val midnight = WeplanDate(0, "UTC").withTimeAtStartOfDay()
        assertEquals(midnight.plusMinutes(58).millis, config.videoKpiSetting!!.genPolicy!!.getAggregationDate(midnight.plusMinutes(59)).millis)
        val event = object : DataEvent { override val date = midnight; override val simConnectionStatus = SimConnectionStatus.Unknown }
        assertTrue(config.batteryKpiSetting!!.genPolicy!!.isValidData(event))
        assertFalse(config.locationCellKpiSetting!!.genPolicy!!.isValidData(event))
        assertFalse(config.phoneCallKpiSetting!!.genPolicy!!.isValidData(event))

        // the KPIs' own settings, with their defaults for what the server leaves out
        assertEquals(2, config.getAppStatsKpiSettings()!!.usageMaxWeeks)
        assertEquals(AppStatsSettings.Default.usageMaxMonths, config.getAppStatsKpiSettings()!!.usageMaxMonths)
        assertEquals(listOf(-110, -100, -90), config.getCellDataKpiSettings()!!.getLteDbmRangeThresholds()!!.thresholds)
        assertEquals(1000L, config.getIndoorKpiSettings()!!.indoorSettings.getWifiScanBanTime())
        assertEquals(250, config.getNetworkDevicesKpiSettings()!!.timeout)
        assertEquals("127.0.0.1", config.getPingKpiSettings()!!.getRandomUrl())
        assertEquals(0.2, config.getPingKpiSettings()!!.intervalInSeconds, 0.0)
        assertEquals(2, config.getPingKpiSettings()!!.banTimeInMinutes)
        assertEquals(3, config.getScanWifiKpiSettings()!!.limit)
        val wifi = object : NetworkInfo { override val generation = 0 }
        assertEquals(5000L, config.getProfileThroughputSettings()!!.get(ConnectionType.Wifi, wifi).getThresholdDownloadBytes())
        assertTrue(config.getProfileThroughputSettings()!!.get(ConnectionType.Mobile, wifi).isDefaultSetting())

        // the policies round-trip through the SDK's Gson
        val stored = GsonFactory.createGson().fromJson(config.toJsonString(), KpiGlobalSettings::class.java)
        assertEquals(14_000L, stored.speedTestKpiSetting!!.syncPolicy!!.timeNetwork)
        assertEquals(19, stored.cellDataKpiSetting!!.genPolicy!!.getGranularityInMinutes())
    }

    @Test
    fun theKpiSettingsRepositoriesRoundTripAndGiveTheDefaultsWhenNothingIsStored() {
        assertSame(CellDataSettings.CellDataSettingsDefaults, PreferencesManagerCellDataSettingsRepository(preferences).settings)
        assertSame(NetworkDevicesSettings.Default, PreferencesNetworkDevicesKpiSettingsRepository(preferences).getSettings())
        assertSame(AppStatsSettings.Default, DefaultAppStatsDateRepository(preferences).getSettings())
        PreferencesIndoorSettingsRepository(preferences).getSettings().let {
            assertSame(IndoorKpiBaseSettings.IndoorKpiBaseSettingsDefaults, it.indoorSettings)
            assertSame(SensorSettings.SensorSettingsDefaults, it.sensorSettings)
        }

        val config = Gson().fromJson(json, KpiConfigResponse::class.java)
        PreferencesManagerCellDataSettingsRepository(preferences).settings = config.getCellDataKpiSettings()!!
        PreferencesNetworkDevicesKpiSettingsRepository(preferences).saveSettings(config.getNetworkDevicesKpiSettings()!!)
        DefaultAppStatsDateRepository(preferences).apply {
            saveSettings(config.getAppStatsKpiSettings()!!)
            saveSentDates(WeplanDate(1L), WeplanDate(2L), WeplanDate(3L), WeplanDate(4L))
        }
        PreferencesIndoorSettingsRepository(preferences).saveSettings(config.getIndoorKpiSettings()!!)

        PreferencesManagerCellDataSettingsRepository(preferences).settings.let {
            assertEquals(listOf(-110, -100, -90), it.getLteDbmRangeThresholds()!!.thresholds)
            assertEquals(emptyList<Int>(), it.getNrDbmRangeThresholds()!!.thresholds)
        }
        PreferencesNetworkDevicesKpiSettingsRepository(preferences).getSettings().let {
            assertEquals(250, it.timeout)
            assertEquals(60000L, it.delay)
        }
        DefaultAppStatsDateRepository(preferences).let {
            assertEquals(2, it.getSettings().usageMaxWeeks)
            assertTrue(it.getSettings().shouldGetFineGrainData())
            assertEquals(3L, it.getUsageWeeklyDate().millis)
        }
        PreferencesIndoorSettingsRepository(preferences).getSettings().let {
            assertEquals(1000L, it.indoorSettings.getWifiScanBanTime())
            assertEquals(7L, it.sensorSettings.waitTimeInMillis)
            assertEquals(SensorSettings.SensorSettingsDefaults.sensorTypeList, it.sensorSettings.sensorTypeList)
        }
    }
}

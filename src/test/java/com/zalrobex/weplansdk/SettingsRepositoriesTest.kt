package com.zalrobex.weplansdk

import android.app.Application
import com.google.gson.Gson
import com.zalrobex.sdk.core.repository.controller.data.info.PreferencesDataInfoSettingsRepository
import com.zalrobex.sdk.core.repository.controller.event.settings.EventConfigurationDataRepository
import com.zalrobex.sdk.core.repository.identity.temporal.PreferencesTemporalIdSettingsRepository
import com.zalrobex.sdk.core.repository.kpi.throughput.speedtest.PreferencesSpeedTestSettingsRepository
import com.zalrobex.sdk.core.repository.kpi.web.PreferencesWebSettingsRepository
import com.zalrobex.sdk.core.repository.server.datasource.api.response.kpi.SpeedTestSettingsResponse
import com.zalrobex.sdk.core.repository.server.datasource.api.response.config.DataInfoSettingsResponse
import com.zalrobex.sdk.core.repository.server.datasource.api.response.config.FirehoseSettingsResponse
import com.zalrobex.sdk.core.repository.server.datasource.api.response.config.RemoteSettingsResponse
import com.zalrobex.sdk.core.repository.server.datasource.api.response.config.TemporalIdSettingsResponse
import com.zalrobex.sdk.core.repository.server.datasource.api.response.config.TriggerSettingsResponse
import com.zalrobex.sdk.core.repository.server.datasource.api.response.config.WifiProviderSettingsResponse
import com.zalrobex.sdk.core.repository.server.datasource.api.response.SdkConfigResponse
import com.zalrobex.sdk.core.repository.server.datasource.api.response.kpi.VideoSettingsResponse
import com.zalrobex.sdk.core.repository.server.datasource.api.response.kpi.WebSettingsResponse
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SqlPreferenceDataSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsRepositoriesTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val preferences = SqlPreferenceDataSource(app)
    private val gson = Gson()

    /** Settings saved in the background are read back by a fresh repository once stored. */
    private fun <T> eventually(read: () -> T, expected: T) {
        val end = System.currentTimeMillis() + 5_000
        while (read() != expected && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals(expected, read())
    }

    @Test
    fun withNothingStoredEachRepositoryGivesTheDefaults() {
        assertSame(TemporalIdSettings.Default, PreferencesTemporalIdSettingsRepository(preferences).getSettings())
        assertSame(DataInfoSettings.Default, PreferencesDataInfoSettingsRepository(preferences).settings)
        assertSame(EventConfigurationDataRepository.DefaultTriggerSettings, EventConfigurationDataRepository(preferences).settings)
        assertSame(WifiProviderSettings.DefaultWifiProviderSettings, WifiProviderSettingsRepository(preferences).getSettings())
        assertSame(WebSettings.WebSettingsDefaults, PreferencesWebSettingsRepository(preferences).getSettings())
        assertSame(SpeedTestSettings.Default, PreferencesSpeedTestSettingsRepository(preferences).getSettings())
    }

    @Test
    fun theServersConfigSettingsParseAndRoundTripThroughTheSdkDatabase() {
        val temporalId = gson.fromJson("""{"validDays":3,"realAccountInfoEnabled":true}""", TemporalIdSettingsResponse::class.java)
        PreferencesTemporalIdSettingsRepository(preferences).saveSettings(temporalId)
        PreferencesTemporalIdSettingsRepository(preferences).getSettings().let {
            assertTrue(it.isRealAccountInfoEnabled)
            assertEquals(3, it.validDays)
        }

        val dataInfo = gson.fromJson("""{"deleteOld":false,"validDays":12}""", DataInfoSettingsResponse::class.java)
        PreferencesDataInfoSettingsRepository(preferences).settings = dataInfo
        eventually({ PreferencesDataInfoSettingsRepository(preferences).settings.getDaysToConsiderDataValid() }, 12)
        assertFalse(PreferencesDataInfoSettingsRepository(preferences).settings.canDeleteOldData())

        val trigger = gson.fromJson("""{"scanWifi":false,"badAccuracy":true}""", TriggerSettingsResponse::class.java)
        EventConfigurationDataRepository(preferences).settings = trigger
        eventually({ EventConfigurationDataRepository(preferences).settings.isScanWifiTriggerAvailable }, false)
        assertTrue(EventConfigurationDataRepository(preferences).settings.isBadAccuracyTriggerAvailable)

        val firehose = gson.fromJson("""{"mobileSync":false}""", FirehoseSettingsResponse::class.java)
        assertFalse(firehose.canSyncToFirehoseWithMobileData())
        assertTrue(firehose.canStreamTriggerLogin())
        val remote = gson.fromJson("""{"minSendTime":500,"cellIdentitySampleTime":60000}""", RemoteSettingsResponse::class.java)
        assertEquals(500L, remote.getRemoteSettingsDelay())
        assertEquals(60000L, remote.getCellIdentitySampleTime())

        val web = gson.fromJson("""{"base":{"urlList":["http://127.0.0.1:8080/page"],"banTime":5},
            "profile4g":{"loadWaitMillis":3000}}""", WebSettingsResponse::class.java)
        PreferencesWebSettingsRepository(preferences).setSettings(web)
        eventually({ PreferencesWebSettingsRepository(preferences).getSettings().getUrlList() }, listOf("http://127.0.0.1:8080/page"))
        PreferencesWebSettingsRepository(preferences).getSettings().let {
            assertEquals(5, it.getBanTimeInMinutes())
            assertEquals(3000L, it.get4gWebAnalysisSettings().loadWaitTimeMillis)
            assertEquals(WebAnalysisSettings.WebAnalysisSettingsDefaults.maxWaitTimeMillis, it.get2gWebAnalysisSettings().maxWaitTimeMillis)
        }

        val video = gson.fromJson("""{"mediaUriList4G":["http://127.0.0.1:8080/a.mp4"],"mediaUriListWifi":["http://127.0.0.1:8080/a.mp4",
            "http://127.0.0.1:8080/b.mp4"],"batteryStatusList":[5],"delayTimeMinutes":30}""", VideoSettingsResponse::class.java)
        assertEquals(listOf("http://127.0.0.1:8080/a.mp4", "http://127.0.0.1:8080/b.mp4"), video.combinedUriList)
        GsonFactory.createGson().fromJson(video.toJsonString(), VideoSettings::class.java).let {
            assertEquals(listOf(BatteryStatus.FULL), it.batteryStatusList)
            assertEquals(30, it.getDelayTimeMinutes())
            assertEquals(VideoSettings.VideoSettingsDefaults.finishOnBufferLoad(), it.finishOnBufferLoad())
        }

        val speedTest = gson.fromJson("""{"base":{"serverList":["local"],"serverDownloadUrl":"http://127.0.0.1:8080/dl",
            "serverSelectorType":1,"icmpPingCount":3,"connectionList":[1],"coverageList":[3],"banTimeWifi":15},
            "ping":{"enabled":false,"count":4},"download":{"enabled":true,"parallelStreams":2,"connectTimeout":900}}""",
            SpeedTestSettingsResponse::class.java)
        assertEquals(15, speedTest.getDelayTime(ConnectionType.Wifi))
        assertEquals("DU", speedTest.config.getTestFlow())
        val speedTests = PreferencesSpeedTestSettingsRepository(preferences)
        speedTests.saveSettings(speedTest)
        speedTests.saveLastTimestamp(ConnectionType.Wifi, com.zalrobex.utils.date.WeplanDate(1234L))
        eventually({ PreferencesSpeedTestSettingsRepository(preferences).getSettings().serverList.map { it.downloadUrl } },
            listOf("http://127.0.0.1:8080/dl"))
        PreferencesSpeedTestSettingsRepository(preferences).let { stored ->
            val it = stored.getSettings()
            assertEquals(ServerSelectorType.First, it.serverSelectorType)
            assertEquals(3, it.pingIcmpSettings.count)
            assertEquals(listOf(ConnectionType.Wifi), it.connectionList)
            assertEquals(listOf(CoverageType.COVERAGE_ON), it.coverageList)
            assertFalse(it.config.doPingTest())
            assertEquals(4, it.config.pingSettings.countPing)
            assertEquals(2, it.config.downloadSettings.parallelStreams)
            assertEquals(900, it.config.downloadSettings.connectionSettings.connectTimeout)
            assertEquals(UploadTestSettings.Default.ckSize, it.config.uploadSettings.ckSize)
            assertEquals(15, it.getBanTimeMinutesWifi())
            assertEquals(1234L, stored.getLastTimestamp(ConnectionType.Wifi).millis)
        }

        val wifi = gson.fromJson("""{"ssidInfoEnabled":true,"databaseUpdateMillis":1700000000000,
            "serviceList":["http://127.0.0.1:8080/sdk/ip"],"unknownWifiValidDays":2}""", WifiProviderSettingsResponse::class.java)
        WifiProviderSettingsRepository(preferences).setSettings(wifi)
        WifiProviderSettingsRepository(preferences).getSettings().let {
            assertTrue(it.canUseWifiIdentityInfo())
            assertEquals(1700000000000L, it.remoteDatabaseDate.millis)
            assertEquals(listOf("http://127.0.0.1:8080/sdk/ip"), it.ipProviderUrlList)
            assertEquals(2, it.validDaysForUnknownWifi)
        }
    }

    @Test
    fun theServersConfigParsesAndItsSettingsRoundTripThroughTheSdksGson() {
        val config = gson.fromJson("""{"alarm":{"intervalMinutes":30,"intervalType":1,"syncDeadlineMillis":5000},
            "mobility":{"sensor":{"windowDurationSeconds":20,"sensorTypeList":["Gyroscope"]},
                "interval":{"enabled":false,"triggerLockGpsSpeed":8.5}},
            "throughputSampling":{"sampleCounter":5,"connectionTypeList":[1]},
            "profileMobilityLocation":{"config":{"inVehicle":"intense","coverageOff":"none"},"intense":{"interval":2000}},
            "data":{"validDays":12},"temporalId":{"validDays":3}}""", SdkConfigResponse::class.java)
        assertEquals(12, config.dataInfoSettings.getDaysToConsiderDataValid())
        assertEquals(3, config.temporalIdSettings.validDays)

        val location = config.profileMobilityLocationSettings
        val full = object : NetworkContext { override val coverage = NetworkContext.Coverage.Full }
        val background = object : SdkContext { override val isAppForeground = false }
        location.getProfile(MobilityStatus.IN_VEHICLE, full, background).let {
            assertEquals(LocationProfile.Intense, it.locationProfile)
            assertEquals(2000L, it.settings.intervalInMillis)
        }
        val off = object : NetworkContext { override val coverage = NetworkContext.Coverage.Off }
        assertEquals(LocationProfile.None, location.getLocationProfile(MobilityStatus.IN_VEHICLE, off, background))
        val foreground = object : SdkContext { override val isAppForeground = true }
        assertEquals(ProfileLocation.Config.ConfigDefaults.appForeground, location.getLocationProfile(MobilityStatus.STILL, off, foreground))

        GsonFactory.create(listOf(AlarmSettings::class.java)).fromJson(config.alarmSettings.toJsonString(), AlarmSettings::class.java).let {
            assertEquals(30, it.intervalAlarmMinutes)
            assertEquals(AlarmIntervalType.Exact, it.intervalAlarmType)
            assertEquals(5000L, it.syncAlarmDeadlineMillis)
            assertEquals(AlarmSettings.Default.syncAlarmFirstDelayMillis, it.syncAlarmFirstDelayMillis)
        }

        val sensor = GsonFactory.create(listOf(SensorSamplingSettings::class.java))
            .fromJson(config.sensorListWindowSettings.toJsonString(), SensorSamplingSettings::class.java)
        assertEquals(20, sensor.windowDurationInSeconds)
        assertEquals(listOf(SensorType.Gyroscope), sensor.sensorTypeList)
        assertEquals(SensorSamplingSettings.Default.walkingPercentile, sensor.walkingPercentile, 0.0)
        val interval = GsonFactory.create(listOf(MobilityIntervalSettings::class.java))
            .fromJson(config.mobilityIntervalSettings.toJsonString(), MobilityIntervalSettings::class.java)
        assertFalse(interval.isEnabled)
        assertEquals(8.5, interval.triggerLockGpsSpeed, 0.0)

        val throughput = config.throughputSamplingSettings
        assertTrue(throughput.isValid(ConnectionType.Wifi))
        assertFalse(throughput.isValid(ConnectionType.Mobile))
        GsonFactory.create(listOf(ThroughputSamplingInfo::class.java)).fromJson(throughput.toJsonString(), ThroughputSamplingInfo::class.java).let {
            assertEquals(5, it.sampleCounter)
            assertEquals(ThroughputSamplingSettings.ThroughputSamplingSettingsDefaults.sampleMillis, it.sampleMillis)
            assertEquals(listOf(ConnectionType.Wifi), it.connectionValues)
        }
    }
}

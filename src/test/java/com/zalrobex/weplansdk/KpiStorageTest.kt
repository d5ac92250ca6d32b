package com.zalrobex.weplansdk

import android.app.Application
import android.app.job.JobScheduler
import android.content.Context
import android.os.Looper
import com.garlano.mytuner.dataprovider.StubServer
import com.zalrobex.sdk.core.domain.controller.sampling.SdkSamplingController
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.OrmLitePingDataSource
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SyncableEventDataSource
import com.zalrobex.weplansdk.init.WeplanSdkException
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import com.zalrobex.sdk.core.domain.api.serializer.converter.VideoInfoSyncableSerializer
import com.zalrobex.sdk.core.repository.sqlite.sdk.SyncableEventSdkDataOrmLiteDataSource
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.VideoEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SqlCellIdentityDataSource
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SqliteWifiProviderDataSource
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KpiStorageTest {
    private val context: Application = RuntimeEnvironment.getApplication()

    @Test
    fun aVideoEventIsStoredWithItsStateColumnsAndSerializedForUpload() {
        val event = object : VideoEvent, EventData by state {
            override val videoAnalysis = VideoAnalysis.Default.DEFAULT
        }
        val source = object : SyncableEventSdkDataOrmLiteDataSource<VideoEntity, VideoEvent>(context, ::VideoEntity) {}
        source.save(event, SaveResult.Default)

        val stored = source.getData(0, Long.MAX_VALUE, 10).single()
        assertEquals(VideoAnalysis.Default.DEFAULT.toJsonString(), stored.videoAnalysis.toJsonString())
        assertEquals(RadioTechnology.RIL_RADIO_TECHNOLOGY_LTE, stored.serviceState.getDataRadioTechnology())
        assertEquals(ScreenState.ACTIVE, stored.screenState)
        assertTrue(stored.isGeoReferenced())
        val upload = VideoInfoSyncableSerializer().serialize(stored, VideoEntity::class.java, null)!!.asJsonObject
        assertEquals(1850, upload["serviceState"].asJsonObject["channel"].asInt)
        assertTrue(upload.has("videoAnalisis") && upload.has("location"))
    }

    @Test
    fun aCellIdentityIsStoredAndItsDateIsTheLast() {
        val source = SqlCellIdentityDataSource(context)
        assertEquals(0L, source.getLastDate().millis)
        val cell = Cell.fromJsonString("""{"type":4,"identity":{"mcc":214,"mnc":3,"ci":123456,"pci":300,"tac":5,"earfcn":1850}}""")!!
        source.add(cell.identity)

        val stored = source.getAll().single()
        assertEquals(123456L, stored.getCellIdentity()!!.cellId)
        assertEquals(CellType.LTE, stored.getCellIdentity()!!.type)
        assertEquals(stored.getDate().millis, source.getLastDate().millis)
    }

    @Test
    fun wifiProvidersAreFoundByBssidOrUnknownIpAndOnlyExpiredUnknownOnesAreDeleted() {
        val source = SqliteWifiProviderDataSource(context)
        fun provider(bssid: String, ip: String, expires: Long, id: Int) = object : WifiProvider {
            override val wifiBssid = bssid
            override val privateIp = ip
            override val expiresAtMillis = expires
            override val wifiProviderId = id
            override val wifiProviderName = "Provider $id"
            override val ipRangeStart = "10.0.0.0"
            override val ipRangeEnd = "10.0.0.255"
        }
        val past = WeplanDateUtils.nowMillis() - 1000
        source.save(provider("aa:bb:cc:dd:ee:ff", "192.168.1.20", past, 7))
        source.save(provider("02:00:00:00:00:00", "192.168.1.21", past, 0))
        source.save(provider("02:00:00:00:00:00", "192.168.1.22", past + 3_600_000, 0))

        assertEquals("Provider 7", source.getByBssid("aa:bb:cc:dd:ee:ff")!!.wifiProviderName)
        assertEquals("192.168.1.21", source.getUnknownWifiProviderByIp("192.168.1.21")!!.privateIp)
        source.deleteExpired()
        assertNull(source.getUnknownWifiProviderByIp("192.168.1.21"))
        assertEquals(listOf("192.168.1.22", "192.168.1.20"), source.getAll().map { it.privateIp })
    }

    private val state = object : EventData {
        override val date = WeplanDate(1700000000000L, "UTC")
        override val simConnectionStatus = SimConnectionStatus.Default.DEFAULT
        override val location = CellLocation.fromJsonString("""{"latitude":40.4,"longitude":-3.7,"timestamp":1700000000000}""")
        override val cellEnvironment: CellEnvironment? = null
        override val cellSdk: Cell<CellIdentity3, CellSignalStrength>? = null
        override val connection = ConnectionType.Wifi
        override val wifiData: WifiData? = null
        override val screenState = ScreenState.ACTIVE
        override val mobility = MobilityStatus.STILL
        override val callStatus = CallStatus.Unknown
        override val dataConnectivity = DataConnectivity.Default.DEFAULT
        override val deviceSnapshot = DeviceSnapshot.Default.DEFAULT
        override val serviceState = ServiceState.Serializer.fromJsonString("""{"channel":1850,"data_radio":14}""")!!
        override val processStatusInfo = ProcessStatusInfo.Default.DEFAULT
    }

    @Test
    fun storedPingNetworkDevicesAndCellDataEventsAreUploadedByTheSamplingRunsSyncStepThenDeleted() {
        val ping = object : PingSnapshot, EventData by state {
            override val pingInfo = PingInfo.Serializer.fromJsonString(
                """{"url":"127.0.0.1","ip":"127.0.0.1","interval":1000,"count":4,"exitValue":0,"latency":{"min":0.1,"max":0.4,"avg":0.2,"mDev":0.1}}""")!!
            override val network = NetworkInfo2.NETWORK_4G
        }
        val lte = Cell.fromJsonString("""{"type":4,"identity":{"mcc":214,"mnc":3,"ci":123456,"pci":300,"tac":5,"earfcn":1850}}""")!!
        val window = object : CellDataSyncable {
            override val date = WeplanDate(1700000000000L, "UTC")
            override val simConnectionStatus = SimConnectionStatus.Default.DEFAULT
            override fun getCellData() = object : CellDataCell, CellDataModel by CellDataMapper.map(lte, state.location) {
                override val date = WeplanDate(1699999000000L, "UTC")
                override val type = CellType.LTE
                override val identity = lte.identity
                override val signalStrength: CellSignalStrength? = null
                override val secondaryCellSignal: CellSignalStrength? = null
            }
            override val network = NetworkInfo2.NETWORK_4G
            override val connection = ConnectionType.Mobile
            override val granularityInMinutes = 15
            override val durationInMillis = 900_000L
            override val bytesIn = 2048L
            override val bytesOut = 512L
            override val creationDate = WeplanDate(1699999100000L, "UTC")
            override val cellReconnectionCounter = 2
            override val dataRoamingStatus = DataRoamingEnum.Off
            override val appHostForegroundDurationInMillis = 60_000L
            override val appHostLaunches = 1
            override val idleStateLightDurationMillis = 0L
            override val idleStateDeepDurationMillis = 0L
            override val wifiInfo: WifiProviderInfo? = null
            override val wifiRssiRange: IntRange? = null
            override val wifiPerformanceStats: WifiPerformanceStats? = null
            override fun getCellDbmRange() = -110..-90
            override val callStatus = CallStatus.Idle
            override val callType = CallTypeEnum.None
            override val nrState = NrState.None
            override val isCarrierAggregationEnabled = false
            override val channel = 1850
            override val duplexMode = DuplexMode.Fdd
            override val secondaryCells = emptyList<Cell<CellIdentity3, CellSignalStrength>>()
        }
        val devices = object : NetworkDevices {
            override val date = WeplanDate(1700000000000L, "UTC")
            override val simConnectionStatus = SimConnectionStatus.Default.DEFAULT
            override val ip = "192.168.1.20"
            override val wifiData = WifiData.fromJsonString("""{"ssid":"home","bssid":"aa:bb:cc:dd:ee:ff","frequency":2437,"linkSpeed":72,"rssi":-50}""")!!
            override val location = state.location
            override val connectedDeviceList = ConnectedDevice.fromJsonList("""[{"ip":"192.168.1.1","mac":"00:11:22:33:44:55"}]""")
            override val settings: NetworkDevicesSettings? = null
        }
        assertEquals("init", enable())
        OrmLitePingDataSource(context).save(ping, SaveResult.Default)
        SyncableEventDataSource.NetworkDevices(context).save(devices, SaveResult.Default)
        CellDataDataSource(context).save(window, SaveResult.Default)
        assertEquals(1L, OrmLitePingDataSource(context).count)
        assertEquals(ping.pingInfo.toJsonString(), OrmLitePingDataSource(context).getLast()!!.pingInfo.toJsonString())

        val service = Robolectric.buildService(SdkSamplingController.SdkSampleJobService::class.java).create().get()
        assertTrue(service.onStartJob(null))
        val paths = listOf("ping", "networkDevices", "cellData").map { "2.0/kpi/v2/$it" }
        val end = System.currentTimeMillis() + 10_000
        while (paths.any { recorded(it).isEmpty() } && System.currentTimeMillis() < end) Thread.sleep(50)
        val (pinged, found, cellData) = paths.map { recorded(it).last()["body"].asJsonArray.single().asJsonObject }
        assertEquals("127.0.0.1", pinged["pingInfo"].asJsonObject["url"].asString)
        assertEquals(4, pinged["networkType"].asInt)
        assertEquals(1, found["devicesCount"].asInt)
        assertEquals("192.168.1.20", found["ip"].asString)
        assertEquals(123456L, cellData["cellId"].asLong)
        assertEquals(2048L, cellData["bytesIn"].asLong)
        assertEquals(-110, cellData["cellDbmRange"].asJsonObject["start"].asInt)
        assertTrue(listOf(pinged, found, cellData).all { it.has("sdk") && it.has("deviceInfo") })
        while (OrmLitePingDataSource(context).count + CellDataDataSource(context).count > 0 && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals(0L, OrmLitePingDataSource(context).count + CellDataDataSource(context).count)
        assertEquals(0L, SyncableEventDataSource.NetworkDevices(context).count)
        jobs().cancelAll()
    }

    private fun recorded(path: String) =
        StubServer.recorded().getAsJsonArray("sdk").map { it.asJsonObject }.filter { it["path"].asString == path }

    private fun jobs() = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

    private fun enable(): String {
        StubServer.start()
        var answer = ""
        WeplanSdk.withContext(context).withClientId("local-weplan-client").withClientSecret("local-weplan-secret")
            .listening(object : WeplanSdkCallback {
                override fun onSdkInit() { answer = "init" }
                override fun onSdkError(error: WeplanSdkException) { answer = "error" }
            }).enable()
        val end = System.currentTimeMillis() + 10_000
        while (answer.isEmpty() && System.currentTimeMillis() < end) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
        return answer
    }
}

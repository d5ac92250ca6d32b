package com.zalrobex.weplansdk

import android.app.Application
import com.zalrobex.sdk.core.domain.api.serializer.converter.NetworkDevicesSyncableSerializer
import com.zalrobex.sdk.core.domain.api.serializer.converter.VideoInfoSyncableSerializer
import com.zalrobex.sdk.core.repository.sqlite.sdk.SyncableEventSdkDataOrmLiteDataSource
import com.zalrobex.sdk.core.repository.sqlite.sdk.SyncableSdkDataOrmLiteDataSource
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.VideoEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SqlCellIdentityDataSource
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SqliteWifiProviderDataSource
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.NetworkDevicesEntity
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
    fun aNetworkDevicesEventIsStoredAndReadBack() {
        val wifi = WifiData.fromJsonString("""{"ssid":"home","bssid":"aa:bb:cc:dd:ee:ff","frequency":2437,"linkSpeed":72,"rssi":-50}""")!!
        val event = object : NetworkDevices {
            override val date = WeplanDate(1700000000000L, "UTC")
            override val simConnectionStatus = SimConnectionStatus.Default.DEFAULT
            override val ip = "192.168.1.20"
            override val wifiData = wifi
            override val location = CellLocation.fromJsonString("""{"latitude":40.4,"longitude":-3.7,"timestamp":1700000000000}""")
            override val connectedDeviceList = ConnectedDevice.fromJsonList("""[{"ip":"192.168.1.1","mac":"00:11:22:33:44:55"}]""")
            override val settings: NetworkDevicesSettings? = null
        }
        val source = object : SyncableSdkDataOrmLiteDataSource<NetworkDevicesEntity, NetworkDevices>(context, NetworkDevicesEntity::class.java) {}
        source.saveRaw(NetworkDevicesEntity().apply { setCommonInfo(2, event); setCustomData(event) })

        val stored = source.getData(0, Long.MAX_VALUE, 10).single()
        assertEquals(2, stored.getSubscriptionId())
        assertEquals(1700000000000L, stored.date.millis)
        assertEquals("192.168.1.20", stored.ip)
        assertEquals("home", stored.wifiData.wifiSsid)
        assertEquals(listOf("00:11:22:33:44:55"), stored.connectedDeviceList.map { it.getMac() })
        assertTrue(stored.isGeoReferenced())
        val upload = NetworkDevicesSyncableSerializer().serialize(stored, NetworkDevicesEntity::class.java, null)!!.asJsonObject
        assertEquals(1, upload["devicesCount"].asInt)
        assertEquals("192.168.1.20", upload["ip"].asString)
        assertEquals(1700000000000L, upload["timestamp"].asLong)
    }

    @Test
    fun aVideoEventIsStoredWithItsStateColumnsAndSerializedForUpload() {
        val event = object : VideoEvent {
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
}

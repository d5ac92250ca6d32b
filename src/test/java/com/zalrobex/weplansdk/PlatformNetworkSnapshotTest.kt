package com.zalrobex.weplansdk

import android.Manifest
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager
import java.net.InetAddress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.CellIdentityGsmBuilder
import org.robolectric.shadows.CellIdentityLteBuilder
import org.robolectric.shadows.CellInfoGsmBuilder
import org.robolectric.shadows.CellInfoLteBuilder
import org.robolectric.shadows.CellSignalStrengthLteBuilder
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowScanResult
import com.zalrobex.utils.date.WeplanDate
import org.robolectric.shadows.ShadowWifiInfo

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlatformNetworkSnapshotTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun theSnapshotHoldsThePlatformsCellsConnectionAndWifi() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val lte = CellInfoLteBuilder.newBuilder().setRegistered(true)
            .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc("214").setMnc("03").setCi(123456).setPci(300)
                .setTac(5).setEarfcn(1850).setBandwidth(20000).build())
            .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-100).setRsrq(-10).setRssnr(12).build())
            .build()
        val gsm = CellInfoGsmBuilder.newBuilder().setRegistered(false)
            .setCellIdentity(CellIdentityGsmBuilder.newBuilder().setMcc("214").setMnc("07").setLac(56).setCid(1234).build())
            .build()
        shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).apply {
            setAllCellInfo(listOf(gsm, lte))
            setSimState(TelephonyManager.SIM_STATE_READY)
            setSimOperator("21403"); setSimOperatorName("Orange"); setSimCountryIso("es")
            setNetworkOperator("21407"); setNetworkOperatorName("Movistar"); setNetworkCountryIso("es")
        }

        val wifiInfo = ShadowWifiInfo.newInstance()
        shadowOf(wifiInfo).apply {
            setSSID("HomeNet"); setBSSID("aa:bb:cc:dd:ee:ff"); setFrequency(5180); setRssi(-55); setLinkSpeed(433)
            setNetworkId(1); setInetAddress(InetAddress.getByName("192.168.1.20"))
        }
        shadowOf(app.getSystemService(Context.WIFI_SERVICE) as WifiManager).setConnectionInfo(wifiInfo)
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)

        val snapshot = PlatformNetworkSnapshot(app).read()

        val environment = snapshot.cellEnvironment!!
        assertEquals(CellType.LTE, environment.primaryCell.type)
        assertEquals(123456L, environment.primaryCell.identity.cellId)
        assertEquals(-100, (environment.primaryCell.signalStrength as CellSignalStrength2).rsrp())
        assertEquals(listOf(1234L), environment.getSecondaryNeighbourList().map { it.identity.cellId })
        // the serving cell survives the SDK's JSON as an event column holds it
        val stored = Cell.fromJsonString(environment.primaryCell.toJsonString())!!
        assertEquals(300, (stored.identity as CellIdentity2).getPci())

        assertEquals(ConnectionType.Wifi, snapshot.connection)
        val wifi = WifiData.fromJsonString(snapshot.wifiData!!.toJsonString())!!
        assertEquals("HomeNet", wifi.wifiSsid)
        assertEquals("aa:bb:cc:dd:ee:ff", wifi.wifiBssid)
        assertEquals(36, wifi.channel)
        assertEquals(WifiData.Band.Band5GHz, wifi.band)
        assertEquals("192.168.1.20", snapshot.wifiData!!.privateIp)

        val sim = SimConnectionStatus.fromJsonString(snapshot.simConnectionStatus.toJsonString())!!
        assertEquals(listOf("21403", "Orange", "es", "21407", "Movistar"),
            listOf(sim.simOperator(), sim.simOperatorName(), sim.simCountryIso(), sim.networkOperator(), sim.networkOperatorName()))
        assertEquals(SubscriptionType.LocalSim, sim.subscriptionType())
    }

    @Test
    fun withoutARegisteredCellThereIsNoCellEnvironment() {
        shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).setAllCellInfo(emptyList())
        assertNull(PlatformNetworkSnapshot(app).cellEnvironment())
    }

    @Test
    fun aWifiScanFromThePlatformRoundTripsAsAScanSnapshot() {
        shadowOf(app.getSystemService(Context.WIFI_SERVICE) as WifiManager).setScanResults(listOf(
            ShadowScanResult.newInstance("HomeNet", "aa:bb:cc:dd:ee:ff", "[WPA2]", -55, 5180),
            ShadowScanResult.newInstance("Cafe", "11:22:33:44:55:66", "[ESS]", -80, 2437)
        ))
        val scan = PlatformNetworkSnapshot(app).scanWifiList()
        val snapshot = object : WifiScanSnapshot {
            override val date = WeplanDate(1_700_000_000_000L, "UTC")
            override val scanWifiList = scan
            override val totalWifiCount = scan.size
            override val wifiData: WifiData? = null
            override val location: CellLocation? = null
            override val mobilityStatus = MobilityStatus.WALKING
            override val simConnectionStatus: SimConnectionStatus = SimConnectionStatus.Unknown
        }
        val gson = GsonFactory.createGson()
        val read = gson.fromJson(gson.toJson(snapshot, WifiScanSnapshot::class.java), WifiScanSnapshot::class.java)
        assertEquals(listOf(-55 to 5180, -80 to 2437), read.scanWifiList.map { it.rssi to it.frequency })
        assertEquals(MobilityStatus.WALKING, read.mobilityStatus)
        assertEquals(2, read.totalWifiCount)
    }
}

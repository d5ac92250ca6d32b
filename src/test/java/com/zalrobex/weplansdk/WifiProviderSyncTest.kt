package com.zalrobex.weplansdk

import android.app.Application
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Looper
import com.garlano.mytuner.dataprovider.StubServer
import com.zalrobex.sdk.core.domain.controller.kpi.synchronizer.WifiIpSynchronizer
import com.zalrobex.sdk.core.domain.controller.sampling.SdkSamplingController
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SqliteWifiProviderDataSource
import com.zalrobex.weplansdk.init.WeplanSdkException
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowWifiInfo
import java.net.InetAddress

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WifiProviderSyncTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
    }

    private fun lookups() = StubServer.recorded().getAsJsonArray("sdk").map { it.asJsonObject }
        .filter { it["path"].asString == "2.0/wifiProvider" }

    private fun sync() {
        var completed = false
        WifiIpSynchronizer(app).sync { completed = true }
        waitFor { completed }
    }

    @Test
    fun onWifiTheSamplingRunAsksTheNetworksProviderOnceAndStoresIt() {
        StubServer.start()
        var initialised = false
        WeplanSdk.withContext(app).withClientId("local-weplan-client").withClientSecret("local-weplan-secret")
            .listening(object : WeplanSdkCallback {
                override fun onSdkInit() { initialised = true }
                override fun onSdkError(error: WeplanSdkException) {}
            }).enable()
        waitFor { initialised }

        val manager = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        @Suppress("DEPRECATION") manager.setWifiEnabled(true)
        shadowOf(manager).setConnectionInfo(ShadowWifiInfo.newInstance().also {
            shadowOf(it).apply { setBSSID("aa:bb:cc:dd:ee:01"); setNetworkId(1); setInetAddress(InetAddress.getByName("192.168.1.20")) }
        })
        val before = lookups().size
        // the sampling run's sync step asks for the network's provider; a later sync on the same network asks nothing
        Robolectric.buildService(SdkSamplingController.SdkSampleJobService::class.java).create().get().onStartJob(null)
        waitFor { SqliteWifiProviderDataSource(app).getByBssid("aa:bb:cc:dd:ee:01") != null }
        sync()

        assertEquals(before + 1, lookups().size)
        assertEquals("127.0.0.1", lookups().last()["wifiKey"].asString)
        val provider = SqliteWifiProviderDataSource(app).getByBssid("aa:bb:cc:dd:ee:01")!!
        assertEquals(7, provider.wifiProviderId)
        assertEquals("Local loopback", provider.wifiProviderName)
        assertEquals("192.168.1.20", provider.privateIp)
    }
}

package com.calsavex.ads

import android.app.Activity
import android.app.Application
import android.os.Looper
import com.garlano.coreprovider.ads.DefaultAdsSdkInitializer
import com.garlano.coreprovider.ads.banners.BannerBase
import com.garlano.coreprovider.ads.banners.BannerListener
import com.garlano.coreprovider.ads.banners.factory.DefaultBannerFactory
import com.garlano.coreprovider.ads.domain.AdSdkNetwork
import com.garlano.coreprovider.ads.domain.BannerAdsConfiguration
import com.google.android.gms.ads.MediationStandIn
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import timber.log.Timber

/** The ad SDK as the app reaches it: the Mobile Ads stand-in loads its custom event from the mediation file. */
@RunWith(RobolectricTestRunner::class)
class CalsavexAdsTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val events = mutableListOf<String>()
    private val appLog = mutableListOf<String>()
    private val tree = object : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { appLog += message }
    }

    @Before
    fun mediate() {
        LocalAdServer.start()
        val adapter = "com.calsavex.ads.adapters.googleads.DisplayIOCustomEvent"
        val file = File.createTempFile("mediation", ".json").apply {
            deleteOnExit()
            writeText("""{"mrec-unit": {"adapter": "$adapter", "init": {"appID": "7001"}, "load": {"placementID": "1001"}},
                "empty-unit": {"adapter": "$adapter", "init": {"appID": "7001"}, "load": {"placementID": "1003"}},
                "unknown-unit": {"adapter": "$adapter", "load": {"placementID": "999"}}}""")
        }
        System.setProperty(MediationStandIn.FILE_PROPERTY, file.path)
        Timber.plant(tree)
        DefaultAdsSdkInitializer.initSdks(app) // the app's ad init: MobileAds.initialize
        waitFor { Controller.getInstance().isInitialized }
    }

    @After
    fun done() {
        Timber.uproot(tree)
        System.clearProperty(MediationStandIn.FILE_PROPERTY)
    }

    private fun waitFor(condition: () -> Boolean) {
        repeat(300) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        throw AssertionError("waited in vain")
    }

    private fun banner(unit: String): BannerBase {
        val banner = DefaultBannerFactory(listOf(BannerAdsConfiguration("dio", AdSdkNetwork.ADMOB, unit, amazonSlotGroupId = null)),
            listOf("dio")) { false }.createBanner("dio", null)
        banner.load(activity, null, object : BannerListener {
            override fun onLoadSuccess() { events += "loaded" }
            override fun onLoadError() { events += "error" }
        }, { _, _ -> })
        return banner
    }

    @Test
    fun theHostInitialisesTheSdkAgainstTheAdServerAndNoAdsFailTheAppsBanner() {
        val init = LocalAdServer.recorded().getAsJsonArray("init").last().asJsonObject
        assertEquals("7001", init["appId"].asString)
        assertEquals("ADMOB", init["mediation"].asString)
        assertTrue(init["device"].asJsonObject["w"].asInt > 0)
        assertTrue(init["consent"].asJsonObject.has("iab"))
        assertEquals("com.calsavex.ads.adapters.googleads.DisplayIOCustomEvent initialised",
            ShadowLog.getLogsForTag("MobileAdsMediation").last().msg)
        assertEquals("1001", Controller.getInstance().getPlacement("1001").id)
        assertTrue(Controller.getInstance().getPlacement("1006") is InterscrollerPlacement)

        banner("empty-unit")
        waitFor { events.isNotEmpty() }
        assertEquals(listOf("error"), events)
        assertTrue(appLog.last(), appLog.last().contains("\"Code\": 3") && appLog.last().contains("\"Domain\": \"display.io\"")
            && appLog.last().contains("no ads for placement ID: 1003"))
        assertTrue(LocalAdServer.recorded().getAsJsonArray("ads").any { it.asJsonObject["placementId"].asString == "1003" })
    }

    @Test
    fun anUnknownPlacementFailsBeforeAnyRequest() {
        banner("unknown-unit")
        waitFor { events.isNotEmpty() }
        assertEquals(listOf("error"), events)
        assertTrue(appLog.last(), appLog.last().contains("\"Code\": 1") && appLog.last().contains("no placement with ID: 999"))
    }
}

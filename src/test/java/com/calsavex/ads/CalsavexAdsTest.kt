package com.calsavex.ads

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import com.calsavex.ads.ads.components.CustomWebView
import com.calsavex.ads.ads.components.MraidAdController
import android.content.pm.PackageInfo
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlano.coreprovider.ads.domain.InterstitialAdsConfiguration
import com.garlano.coreprovider.ads.interstitials.InterstitialListener
import com.garlano.coreprovider.ads.interstitials.factory.DefaultInterstitialFactory
import com.google.android.gms.ads.AdView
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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaPlayer
import timber.log.Timber

/** The ad SDK as the app reaches it: the Mobile Ads stand-in loads its custom event from the mediation file. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageLoadingWebView::class])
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
                "interstitial-unit": {"adapter": "$adapter", "load": {"placementID": "1004"}},
                "interscroller-unit": {"adapter": "$adapter", "load": {"placementID": "1006"}},
                "headline-unit": {"adapter": "$adapter", "load": {"placementID": "1007"}},
                "video-unit": {"adapter": "$adapter", "load": {"placementID": "1008"}},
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
        }, { type, _ -> events += "paid $type" })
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

    private fun webViewIn(view: View): CustomWebView? = when (view) {
        is CustomWebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { webViewIn(view.getChildAt(it)) }
        else -> null
    }

    private fun beacons() = LocalAdServer.recorded().getAsJsonArray("beacons").map { it.asString }

    @Test
    fun anMrecAdRendersTheServersMarkupCountsItsImpressionAndClicksAndDrivesTheMraidBridge() {
        val banner = banner("mrec-unit")
        waitFor { events.isNotEmpty() }
        assertEquals(listOf("loaded"), events)
        val adView = banner.getBanner() as AdView
        val webView = webViewIn(adView)!!
        val page = Shadow.extract<PageLoadingWebView>(webView)
        assertTrue(page.lastLoadDataWithBaseURL.data.contains("MREC ad of the local ad server"))
        waitFor { "imp&ad=ad-1001&metric=adLoad" in beacons() && beacons().any { it.startsWith("imp&ad=ad-1001&metric=adLoadLatency&adLoadLatencyVal=") } }
        assertTrue(page.evaluated.any { it.contains("triggerEvent(\"stateChange\",[\"default\"])") })
        assertTrue(page.evaluated.any { it.contains("triggerEvent(\"ready\"") })

        activity.setContentView(adView) // shown: the impression counts once the ad is visible
        waitFor { "imp&ad=ad-1001" in beacons() }
        assertTrue("impExtra&ad=ad-1001" in beacons())
        waitFor { "paid BANNER" in events }

        val now = SystemClock.uptimeMillis() // a short tap, then the page's link
        webView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        webView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10f, 10f, 0))
        page.webViewClient.shouldOverrideUrlLoading(webView, object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://example.org/offer")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        waitFor { "click&ad=ad-1001" in beacons() }
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://example.org/offer", opened.dataString)

        val bridge = page.getJavascriptInterface("mraidBridge") as MraidAdController
        assertEquals("inline", bridge.placementType)
        assertTrue(bridge.isViewable)
        assertFalse(bridge.isRedirectDisabled) // the short tap left redirects allowed
        webView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        assertTrue(bridge.isRedirectDisabled)
        bridge.close()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("hidden", bridge.state)
        assertTrue(page.evaluated.last(), page.evaluated.last().contains("triggerEvent(\"stateChange\",[\"hidden\"])"))
    }

    @Test
    fun aBannerWhosePlacementIsAnInterstitialFails() {
        banner("interstitial-unit")
        waitFor { events.isNotEmpty() }
        assertEquals(listOf("error"), events)
        assertTrue(appLog.last(), appLog.last().contains("\"Code\": 3"))
    }

    @Test
    fun theInterstitialOpensItsActivityWhichClosesAfterTheButtonsDelayAndTellsTheApp() {
        val interstitial = DefaultInterstitialFactory(listOf(InterstitialAdsConfiguration("dio", AdSdkNetwork.ADMOB,
            "interstitial-unit", null)), listOf("dio")) { false }.createInterstitial("dio")
        interstitial.load(activity, null, object : InterstitialListener {
            override fun onLoadSuccess() { events += "loaded" }
            override fun onLoadError() { events += "error" }
            override fun onDismiss() { events += "dismissed" }
        }, { type, _ -> events += "paid $type" }, "")
        waitFor { events.isNotEmpty() }
        assertTrue(interstitial.show(activity))
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(DioGenericActivity::class.java.name, intent.component!!.className)
        val host = Robolectric.buildActivity(DioGenericActivity::class.java, intent).setup()
        val webView = webViewIn(host.get().window.decorView)!!
        assertTrue(Shadow.extract<PageLoadingWebView>(webView).lastLoadDataWithBaseURL.data.contains("Interstitial ad of the local ad server"))
        waitFor { "imp&ad=ad-1004" in beacons() && "paid INTERSTITIAL" in events }

        host.get().onBackPressed() // not before the close button shows, after xButtonAfter (2 s)
        assertFalse(host.get().isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val close = (host.get().window.decorView.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup)
            .let { layout -> (0 until layout.childCount).map { layout.getChildAt(it) }.single { it is TextView } }
        assertEquals(View.VISIBLE, close.visibility)
        close.performClick()
        assertTrue(host.get().isFinishing)
        host.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("loaded", "paid INTERSTITIAL", "dismissed"), events)
    }

    @Test
    fun interscrollerAndHeadlineAdsAreBoundIntoTheAppsLayouts() {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.webview" })
        val interscroller = banner("interscroller-unit").getBanner() as AdView
        waitFor { events == listOf("loaded") }
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount() = 6
                override fun getItemViewType(position: Int) = if (position == 1) 1 else 0
                override fun onCreateViewHolder(parent: ViewGroup, type: Int) = object : RecyclerView.ViewHolder(
                    if (type == 1) FrameLayout(activity).apply { addView(interscroller) }
                    else TextView(activity).apply { text = "row"; height = 300 }) {}
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            }
        }
        activity.setContentView(list)
        waitFor { webViewIn(interscroller) != null }
        assertTrue(Shadow.extract<PageLoadingWebView>(webViewIn(interscroller)!!).lastLoadDataWithBaseURL.data.contains("Interscroller ad"))
        assertEquals(Controller.getInstance().deviceDescriptor.pxWidth, interscroller.getChildAt(0).let { (it as ViewGroup).getChildAt(0) }.layoutParams.width)

        events.clear()
        val headline = banner("headline-unit").getBanner() as AdView
        waitFor { events == listOf("loaded") }
        val cover = headline.findViewById<View>(R.string.rootHeadlineContainer)!!
        assertTrue(webViewIn(cover) != null)
        assertEquals("Sponsored", cover.findViewById<TextView>(R.id.title_infeed_text)!!.text.toString())
        assertEquals("Local advertiser", cover.findViewById<TextView>(R.id.advertiser_infeed_text)!!.text.toString())
    }

    @Test
    fun aVastVideoAdDownloadsItsMediaPlaysWithItsTrackingBeaconsAndShowsItsEndCard() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(4000, 0) }
        val adView = banner("video-unit").getBanner() as AdView
        waitFor { events == listOf("loaded") }
        val media = Controller.getInstance().context.cacheDir.listFiles()!!.single { it.name.endsWith("ad-1008.mp4") }
        assertTrue(String(media.readBytes().copyOfRange(4, 8)) == "ftyp")

        activity.setContentView(FrameLayout(activity).apply { addView(adView) })
        waitFor { "start&ad=ad-1008" in beacons() && "imp&ad=ad-1008" in beacons() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        waitFor { "complete&ad=ad-1008" in beacons() }
        assertTrue(beacons().containsAll(listOf("firstQuartile&ad=ad-1008", "midpoint&ad=ad-1008", "thirdQuartile&ad=ad-1008")))

        val intent = shadowOf(app).nextStartedActivity
        assertEquals(DioGenericActivity::class.java.name, intent.component!!.className)
        val endCard = Robolectric.buildActivity(DioGenericActivity::class.java, intent).setup()
        val page = Shadow.extract<PageLoadingWebView>(webViewIn(endCard.get().window.decorView)!!)
        assertTrue(page.lastLoadDataWithBaseURL.data.contains("End card of the local ad server"))
        waitFor { "endCardImp&ad=ad-1008" in beacons() }
    }
}

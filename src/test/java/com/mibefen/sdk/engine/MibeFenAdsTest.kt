package com.mibefen.sdk.engine

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import com.applovin.sdk.AppLovinSdk
import com.garlano.coreprovider.ads.banners.BannerListener
import com.garlano.coreprovider.ads.banners.factory.DefaultBannerFactory
import com.garlano.coreprovider.ads.domain.AdSdkNetwork
import com.garlano.coreprovider.ads.domain.BannerAdsConfiguration
import com.garlano.coreprovider.ads.domain.InterstitialAdsConfiguration
import com.garlano.coreprovider.ads.domain.SimpleAdsConfiguration
import com.garlano.coreprovider.ads.interstitials.InterstitialListener
import com.garlano.coreprovider.ads.interstitials.factory.DefaultInterstitialFactory
import com.garlano.coreprovider.ads.listeners.AdsPaidEventListener
import com.garlano.coreprovider.ads.natives.data.NativeAdViewInflater
import com.garlano.coreprovider.ads.natives.factory.DefaultNativeAdsFactory
import com.garlano.ituner.MyApplication
import com.garlano.ituner.ad.AdManager
import com.google.android.gms.ads.AdActivity
import com.google.android.gms.ads.MobileAdsStandIn
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import p.haeg.ads.AbNormalAdMapper
import p.haeg.ads.DataSource
import p.haeg.ads.DbQuery
import p.haeg.ads.LocalStorage
import radios.de.honduras.gratis.R
import timber.log.Timber

/** The app's AdMob interstitial, banner and native ads go through the engine, started as the app starts it. */
@RunWith(RobolectricTestRunner::class)
class MibeFenAdsTest {
    private val logs = CopyOnWriteArrayList<String>()
    private val tree = object : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { logs += message }
    }
    private val events = CopyOnWriteArrayList<String>()
    private val paid = AdsPaidEventListener { _, _ -> }

    @After
    fun tearDown() {
        Timber.uproot(tree)
        System.clearProperty("remoteconfig.file")
        MobileAdsStandIn.creativeDomain = "good-ads.example"
    }

    @Test
    fun theAppsAdsAreVerifiedBlockedAndMutedByTheEngine() {
        val server = MibeFenInitTest.startServer()
        System.setProperty("mibefen.server_url", server)
        val remote = File.createTempFile("remote", ".properties").apply { deleteOnExit() }
        remote.writeText("ENABLE_MIBEFEN=true\nMIBEFEN_PARAMS={\"mute_sound\":true,\"interstitial_seconds\":1}\n")
        System.setProperty("remoteconfig.file", remote.path)
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
        Timber.plant(tree)
        LocalStorage.instance = null
        val app = MyApplication.getInstance()
        AdManager.inject(app, app.getString(R.string.mibefen_api_key))
        await { "MibeFen SDK Initialized Successfully" in logs }
        // withMuteAd(true): the engine mutes the ad SDKs
        assertTrue(AppLovinSdk.getInstance(app).settings.isMuted)

        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        val activity = screen.get()
        val interstitials = DefaultInterstitialFactory(
            listOf(InterstitialAdsConfiguration("main", AdSdkNetwork.ADMOB, "interstitial-unit", null)), listOf("main")) { true }
        val listener = object : InterstitialListener {
            override fun onLoadSuccess() { events += "loaded" }
            override fun onLoadError() { events += "error" }
            override fun onDismiss() { events += "dismissed" }
        }
        // a clean interstitial is verified and shown in the ad activity, which the engine closes past the time limit
        val clean = interstitials.createInterstitial("main")
        clean.load(activity, null, listener, paid, "")
        await { events.isNotEmpty() }
        assertEquals(listOf("loaded"), events)
        assertTrue(logs.toString(), logs.any { it.endsWith("MibeFen STATE => VERIFIED") })
        assertTrue(clean.show(activity))
        screen.pause().stop().destroy() // the ad activity is the one in front
        val adActivity = Robolectric.buildActivity(AdActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        await { adActivity.isFinishing }
        assertEquals(listOf("loaded", "dismissed"), events)
        // the force-closed ad, blocked while shown, leaves its row in the abnormal-ads table
        await { DataSource.getInstance(app).queryList(DbQuery("abnormal_table", null, "SELECT * FROM abnormal_table", null, null, null, null),
            AbNormalAdMapper()).any { it.blocked } }

        // a verified interstitial whose page, once shown, loads from a block-listed host is blocked on its WebView, and
        // the blocked ad leaves its row
        events.clear()
        val shown = interstitials.createInterstitial("main")
        shown.load(activity, null, listener, paid, "")
        await { events.isNotEmpty() }
        MobileAdsStandIn.creativeDomain = "bad-ads.example"
        assertTrue(shown.show(activity))
        val shownActivity = Robolectric.buildActivity(AdActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        await { DataSource.getInstance(app).queryList(DbQuery("abnormal_table", null, "SELECT * FROM abnormal_table", null, null, null, null),
            AbNormalAdMapper()).any { it.blocked && AdBlockReason.APP_EXPERIENCE_FORCE_CLOSE_AD.code !in it.blocked_triggers } }
        shownActivity.finish()

        // a block-listed one ends in the load error, is not shown, and the app's listener hears of it
        events.clear()
        MobileAdsStandIn.creativeDomain = "bad-ads.example"
        val blocked = interstitials.createInterstitial("main")
        blocked.load(activity, null, listener, paid, "")
        await { events.isNotEmpty() }
        assertEquals(listOf("error"), events)
        assertTrue(logs.toString(), logs.any { it.endsWith("MibeFen STATE => BLOCKED") })
        await { logs.any { it.startsWith("MibeFen - onAdBlocked") } }
        assertFalse(blocked.show(activity))
        assertTrue(MibeFenInitTest.awaitRecorded(server, "bad-ads.example").contains("/api/report"))

        // a banner is watched from its load: the engine's listener hands the load on to the app's; the page of a
        // block-listed creative makes it BLOCKED and the app's listener hears of it, a clean one's does not
        val banners = DefaultBannerFactory(listOf(BannerAdsConfiguration("main", AdSdkNetwork.ADMOB, "banner-unit", amazonSlotGroupId = null)),
            listOf("main")) { true }
        val bannerListener = object : BannerListener {
            override fun onLoadSuccess() { events += "banner" }
            override fun onLoadError() {}
        }
        logs.clear()
        banners.createBanner("main", null).load(activity, null, bannerListener, paid)
        await { logs.any { it.startsWith("MibeFen - onAdBlocked for: banner-unit") } }
        assertTrue("banner" in events)
        events.clear()
        logs.clear()
        MobileAdsStandIn.creativeDomain = "good-ads.example"
        banners.createBanner("main", null).load(activity, null, bannerListener, paid)
        await { "banner" in events }
        repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); Thread.sleep(50) } // its page has loaded
        assertFalse(logs.toString(), logs.any { it.startsWith("MibeFen - onAdBlocked") })
        MobileAdsStandIn.creativeDomain = "bad-ads.example"
        logs.clear()

        // native ads: a block-listed one is dropped, a clean one is kept
        val natives = DefaultNativeAdsFactory(listOf(SimpleAdsConfiguration("main", AdSdkNetwork.ADMOB, "native-unit")), listOf("main")) { true }
        val inflater = NativeAdViewInflater(R.layout.native_ad, R.id.ad_icon_container, R.id.appinstall_app_icon,
            R.id.ad_media_view_container, R.id.appinstall_headline, R.id.appinstall_call_to_action, R.id.appinstall_price)
        val dropped = natives.createNative("main").load(activity, null, inflater, paid).test()
        await { dropped.isTerminated }
        dropped.assertNoValues()
        assertTrue(logs.any { it == "Native ad blocked by MibeFen" })
        MobileAdsStandIn.creativeDomain = "good-ads.example"
        val kept = natives.createNative("main").load(activity, null, inflater, paid).test()
        await { kept.values().isNotEmpty() }
        assertNotNull(kept.values().single().nativeRootView as? ViewGroup)
    }

    private fun await(condition: () -> Boolean) {
        repeat(600) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)) // the clock keeps to the real time: the engine's timers run
            if (condition()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out; logs: $logs, events: $events")
    }
}

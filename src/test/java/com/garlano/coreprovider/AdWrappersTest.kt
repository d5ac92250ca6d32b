package com.garlano.coreprovider

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.garlano.coreprovider.ads.appopen.AppOpenAdsWrapper
import com.garlano.coreprovider.ads.appopen.factory.DefaultAppOpenAdsFactory
import com.garlano.coreprovider.ads.banners.BannerDynamicParameters
import com.garlano.coreprovider.ads.banners.BannerListener
import com.garlano.coreprovider.ads.banners.BannerWrapper
import com.garlano.coreprovider.ads.banners.factory.DefaultBannerFactory
import com.garlano.coreprovider.ads.banners.getAdaptiveBannerSize
import com.garlano.coreprovider.ads.domain.AdSdkNetwork
import com.garlano.coreprovider.ads.domain.BannerAdsConfiguration
import com.garlano.coreprovider.ads.domain.InterstitialAdsConfiguration
import com.garlano.coreprovider.ads.domain.PaidAdType
import com.garlano.coreprovider.ads.domain.PaidAdValue
import com.garlano.coreprovider.ads.domain.SimpleAdsConfiguration
import com.garlano.coreprovider.ads.error.BaseLoadError
import com.garlano.coreprovider.ads.error.admob.toBaseError
import com.garlano.coreprovider.ads.interstitials.InterstitialBaseWrapper
import com.garlano.coreprovider.ads.interstitials.InterstitialDynamicParameters
import com.garlano.coreprovider.ads.interstitials.InterstitialListener
import com.garlano.coreprovider.ads.interstitials.InterstitialWrapper
import com.garlano.coreprovider.ads.interstitials.InterstitialsCombinationRule
import com.garlano.coreprovider.ads.interstitials.PriorityInterstitialWrapper
import com.garlano.coreprovider.ads.interstitials.factory.DefaultInterstitialFactory
import com.garlano.coreprovider.ads.listeners.AdsPaidEventListener
import com.garlano.coreprovider.ads.listeners.AppOpenEvents
import com.garlano.coreprovider.ads.listeners.InterstitialEvents
import com.garlano.coreprovider.ads.natives.NativeWrapper
import com.garlano.coreprovider.ads.natives.data.NativeAdViewInflater
import com.garlano.coreprovider.ads.natives.factory.DefaultNativeAdsFactory
import com.garlano.coreprovider.consent.GoogleAdsConsent
import com.garlano.coreprovider.preferences.AdPreferencesUseCase
import com.google.android.gms.ads.AdActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MediationStandIn
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.VersionInfo
import com.google.android.gms.ads.mediation.Adapter
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration
import com.google.android.gms.ads.mediation.MediationConfiguration
import com.google.android.gms.ads.mediation.MediationInterstitialAd
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration
import org.json.JSONObject
import com.google.android.gms.ads.MobileAdsStandIn
import com.google.android.gms.ads.nativead.NativeAdView
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdWrappersTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val consent = GoogleAdsConsent(app)
    private val paid = mutableListOf<Pair<PaidAdType, PaidAdValue>>()
    private val paidListener = AdsPaidEventListener { type, value -> paid += type to value }
    private val events = mutableListOf<String>()

    @After
    fun fill() {
        MobileAdsStandIn.noFill = false
        System.clearProperty(MediationStandIn.FILE_PROPERTY)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun bannerWaterfallShowsTheFirstNetworkThatFillsAndRetriesAfterNoFill() {
        val configs = listOf(
            BannerAdsConfiguration("broken", AdSdkNetwork.ADMOB, "", amazonSlotGroupId = null),
            BannerAdsConfiguration("main", AdSdkNetwork.ADMOB, "banner-unit", amazonSlotGroupId = "group"),
        )
        val factory = DefaultBannerFactory(configs, listOf("broken", "main")) { false }
        val wrapper = BannerWrapper("test", factory, object : BannerDynamicParameters {
            override val restartTimeMillis = 120_000L
        }, consent, paidListener)
        val container = FrameLayout(activity)
        wrapper.onCreate()
        wrapper.onStart(activity, container)
        idle(); idle()
        assertEquals(View.VISIBLE, container.visibility)
        assertEquals(1, container.childCount)
        assertEquals(PaidAdType.BANNER to PaidAdValue(0, "USD", PaidAdValue.Precision.UNKNOWN), paid.single())

        MobileAdsStandIn.noFill = true
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(120_000))
        assertEquals(View.GONE, container.visibility)
        MobileAdsStandIn.noFill = false
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        assertEquals(View.VISIBLE, container.visibility)
        wrapper.onDestroy()
    }

    private val interstitialParameters = object : InterstitialDynamicParameters {
        override fun getFixedTimeBetweenInterstitialsMillis() = 120_000L
        override fun getVariableTimeBetweenInterstitialsMillis() = 0L
        override fun getTimeToFirstInterstitialMillis() = 0L
        override fun getClicksNeededForZappingInterstitial() = 3
        override fun getClicksAndTimeCombination() = InterstitialsCombinationRule.OR
        override fun testWaterfallTimeoutMillis() = 60_000L
    }
    private val interstitialEvents = object : InterstitialEvents {
        override fun onDisplayed() { events += "displayed" }
        override fun onShowFailed() { events += "failed" }
        override fun onLoadStart() { events += "start" }
    }
    private val interstitialConfigs = listOf(
        InterstitialAdsConfiguration("premium", AdSdkNetwork.ADMOB, "premium-unit", null),
        InterstitialAdsConfiguration("other", AdSdkNetwork.ADMOB, "other-unit", "slot"),
    )

    private fun showAndDismiss(wrapper: InterstitialBaseWrapper) {
        wrapper.onCreate()
        wrapper.onStart(activity)
        idle()
        wrapper.showInterstitial()
        idle()
        val adActivity = Robolectric.buildActivity(AdActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        idle()
        assertEquals(listOf("start", "displayed"), events)
        val content = adActivity.findViewById<FrameLayout>(android.R.id.content)!!.getChildAt(0) as FrameLayout
        assertTrue(content.getChildAt(0) is WebView)
        val ad = content.getChildAt(1) as TextView
        assertEquals("Interstitial ad", ad.text)
        ad.performClick()
        assertTrue(AdPreferencesUseCase(app).getTimestampForLastInterstitialDismissed() > 0)
        assertEquals(PaidAdType.INTERSTITIAL, paid.single().first)
        wrapper.onDestroy()
    }

    @Test
    fun sequentialInterstitialShowsTheSessionsFirstAd() = showAndDismiss(
        InterstitialWrapper(false, DefaultInterstitialFactory(interstitialConfigs, listOf("premium", "other")) { false },
            interstitialParameters, consent, AdPreferencesUseCase(app), paidListener, interstitialEvents)
    )

    @Test
    fun priorityInterstitialWithAdVerificationShowsTheReadyAdOfHighestPriority() = showAndDismiss(
        PriorityInterstitialWrapper(true, false, DefaultInterstitialFactory(interstitialConfigs, listOf("premium", "other")) { true },
            interstitialParameters, consent, AdPreferencesUseCase(app), paidListener, interstitialEvents)
    )

    private fun appOpenWrapper() = AppOpenAdsWrapper(
        DefaultAppOpenAdsFactory(SimpleAdsConfiguration("open", AdSdkNetwork.ADMOB, "open-unit")), false, consent,
        AdPreferencesUseCase(app), { 1 }, app, paidListener, object : AppOpenEvents {
            override fun onShowSuccess() { events += "shown" }
        })

    @Test
    fun appOpenLoadsAndShows() {
        val wrapper = appOpenWrapper()
        wrapper.loadAd()
        idle()
        assertTrue(wrapper.showAdIfAvailable(activity, isBackgrounded = false))
        assertTrue(wrapper.isShowing())
        assertEquals(listOf("shown"), events)
        assertEquals(PaidAdType.APP_OPEN, paid.single().first)
    }

    @Test
    fun appOpenWithoutFillStopsTheWaterfall() {
        MobileAdsStandIn.noFill = true
        val wrapper = appOpenWrapper()
        wrapper.loadAd()
        idle()
        MobileAdsStandIn.noFill = false
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        assertFalse(wrapper.showAdIfAvailable(activity, isBackgrounded = false))
    }

    @Test
    fun nativeAdFromTheFirstFillingNetworkIsBoundToItsLayout() {
        val factory = DefaultNativeAdsFactory(listOf(
            SimpleAdsConfiguration("broken", AdSdkNetwork.ADMOB, ""),
            SimpleAdsConfiguration("main", AdSdkNetwork.ADMOB, "native-unit"),
        ), listOf("broken", "main")) { false }
        val inflater = NativeAdViewInflater(R.layout.native_ad, R.id.ad_icon_container, R.id.appinstall_app_icon,
            R.id.ad_media_view_container, R.id.appinstall_headline, R.id.appinstall_call_to_action, R.id.appinstall_price)
        val observer = NativeWrapper(factory, paidListener).loadAd(activity, null, inflater).test()
        idle(); idle(); idle()
        val view = observer.values().single().nativeRootView as NativeAdView
        assertEquals("Ad", (view.headlineView as TextView).text)
        assertEquals(View.GONE, view.findViewById<View>(R.id.ad_icon_container)!!.visibility)
        assertEquals(PaidAdType.NATIVE, paid.single().first)
    }

    @Test
    fun loadErrorsMapToBaseErrors() {
        val codes = listOf(0, 1, 2, 3, 9).map { LoadAdError(it, "", "").toBaseError() }
        assertEquals(listOf(BaseLoadError.INTERNAL_ERROR, BaseLoadError.INVALID_REQUEST, BaseLoadError.NETWORK_ERROR,
            BaseLoadError.NO_FILL, BaseLoadError.UNKNOWN), codes)
    }

    @Test
    fun factoriesKeepOnlyConfiguredNetworksInOrder() {
        val factory = DefaultInterstitialFactory(interstitialConfigs, listOf("premium", "other")) { false }
        factory.currentNetworksOrder = listOf("unknown", "other", "premium")
        assertEquals(listOf("other", "premium"), factory.currentNetworksOrder)
        factory.currentNetworksOrder = listOf("unknown")
        assertEquals(listOf("premium", "other"), factory.currentNetworksOrder)
    }

    @Test
    fun adaptiveBannerSizeFillsTheScreenWidth() {
        val size = activity.getAdaptiveBannerSize()
        val metrics = activity.resources.displayMetrics
        assertEquals((metrics.widthPixels / metrics.density).toInt(), size.getWidthDp())
        assertTrue(size.getHeightDp() in 50..90)
    }

    @Test
    fun mediatedAdUnitsAreServedByTheAdapterThatTheMediationFileNames() {
        val adapter = RecordingAdapter::class.java.name
        val file = File.createTempFile("mediation", ".json").apply {
            deleteOnExit()
            writeText("""{"banner-unit": {"adapter": "$adapter", "init": {"appID": "app-1"}, "load": {"fill": true}},
                "empty-unit": {"adapter": "$adapter", "load": {"fill": false}},
                "premium-unit": {"adapter": "$adapter", "load": {"fill": true}}}""")
        }
        System.setProperty(MediationStandIn.FILE_PROPERTY, file.path)
        MobileAds.initialize(app)
        assertEquals("app-1", JSONObject(RecordingAdapter.configurations.first().serverParameters.getString("parameter")!!).getString("appID"))

        val factory = DefaultBannerFactory(listOf(BannerAdsConfiguration("main", AdSdkNetwork.ADMOB, "banner-unit", amazonSlotGroupId = null),
            BannerAdsConfiguration("empty", AdSdkNetwork.ADMOB, "empty-unit", amazonSlotGroupId = null)), listOf("main", "empty")) { false }
        val banner = factory.createBanner("main", null)
        val listener = object : BannerListener {
            override fun onLoadSuccess() { events += "loaded" }
            override fun onLoadError() { events += "error" }
        }
        banner.load(activity, null, listener, paidListener)
        idle()
        assertEquals(emptyList<String>(), events) // the load waits for the adapter's initialisation
        RecordingAdapter.initialization!!.onInitializationSucceeded()
        idle()
        assertEquals(listOf("loaded"), events)
        assertSame(RecordingAdapter.bannerView, (banner.getBanner() as AdView).getChildAt(0))
        RecordingAdapter.bannerEvents!!.reportAdImpression()
        idle()
        assertEquals(PaidAdType.BANNER, paid.single().first)

        factory.createBanner("empty", null).load(activity, null, listener, paidListener)
        idle()
        assertEquals(listOf("loaded", "error"), events)

        val interstitial = DefaultInterstitialFactory(interstitialConfigs, listOf("premium", "other")) { false }.createInterstitial("premium")
        interstitial.load(activity, null, object : InterstitialListener {
            override fun onLoadSuccess() { events += "interstitial" }
            override fun onLoadError() { events += "interstitial error" }
            override fun onDismiss() { events += "dismissed" }
        }, paidListener, "")
        idle()
        assertTrue(interstitial.show(activity))
        assertSame(activity, RecordingAdapter.shownIn)
        RecordingAdapter.interstitialEvents!!.onAdClosed()
        idle()
        assertEquals(listOf("loaded", "error", "interstitial", "dismissed"), events)
    }
}

/** A mediation adapter of the tests, created by its class name from the mediation file: it fills as its load parameter says. */
class RecordingAdapter : Adapter() {
    companion object {
        var configurations: List<MediationConfiguration> = emptyList()
        var initialization: InitializationCompleteCallback? = null
        var bannerView: View? = null
        var bannerEvents: MediationBannerAdCallback? = null
        var interstitialEvents: MediationInterstitialAdCallback? = null
        var shownIn: Any? = null
    }

    override fun initialize(context: android.content.Context, callback: InitializationCompleteCallback, configurations: List<MediationConfiguration>) {
        RecordingAdapter.configurations = configurations
        initialization = callback
    }

    override fun getSDKVersionInfo() = VersionInfo(1, 0, 0)
    override fun getVersionInfo() = VersionInfo(1, 0, 0)

    private fun fills(configuration: com.google.android.gms.ads.mediation.MediationAdConfiguration) =
        JSONObject(configuration.serverParameters.getString("parameter")!!).getBoolean("fill")

    override fun loadBannerAd(configuration: MediationBannerAdConfiguration, callback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>) {
        if (!fills(configuration)) return callback.onFailure(AdError(3, "no ads", "recording"))
        val view = TextView(configuration.context).apply { text = "mediated" }
        bannerView = view
        bannerEvents = callback.onSuccess(MediationBannerAd { view })
    }

    override fun loadInterstitialAd(configuration: MediationInterstitialAdConfiguration, callback: MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>) {
        interstitialEvents = callback.onSuccess(MediationInterstitialAd { shownIn = it })
    }
}

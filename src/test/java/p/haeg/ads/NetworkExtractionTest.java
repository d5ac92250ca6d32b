package p.haeg.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.chartboost.sdk.ads.FilledAd;
import com.facebook.ads.FilledRewardedVideoAd;
import com.fyber.inneractive.sdk.external.FilledAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.S2SRewardedVideoAdListener;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.FilledInMobiInterstitial;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.AdStateResult;
import com.mibefen.sdk.engine.adformat.AdFormat;

import android.os.Looper;
import android.util.Pair;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vungle.warren.model.Advertisement;
import com.vungle.warren.ui.VungleActivity;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The other networks' extractors find the creative id and markup in a stand-in ad object, as the SDK config tells them where. */
@RunWith(RobolectricTestRunner.class)
public class NetworkExtractionTest {

    @Before
    public void setUp() {
        LocalStorage.getInstance(RuntimeEnvironment.getApplication());
    }

    /** InMobi rewarded, through its verifier: the ad's JSON markup gives its content, and the creative id macro wins over the top-level id. */
    @Test
    public void inMobiRewardedReadsTheMarkup() throws Exception {
        JSONObject markup = new JSONObject().put("pubContent", "<html>ad</html>").put("creativeId", "c0").put("impressionId", "imp-1")
                .put("metaInfo", new JSONObject().put("omsdkInfo", new JSONObject().put("macros", new JSONObject().put("#CREATIVE_ID", "c77"))));
        Object ad = new Pair<>(new ArrayList<>(Collections.singletonList(markup)), 1);
        AppContext.INSTANCE.getSdkConfig().configJson = new JSONObject().put("adSdks", new JSONObject().put("inmobi", new JSONObject().put("rewarded",
                new JSONObject().put("tag", new JSONObject().put("keys", new JSONArray().put("pubContent")).put("me", 3).put("md", 5)))));
        AdConfigManager.getInstance().reset();
        InMobiRewardedAdapter adapter = new InMobiRewardedAdapter(loadParams(new AdMetadata(AdSdk.INMOBI, ad, AdFormat.REWARDED, "unit"), ad));
        adapter.onAdLoaded(ad);
        InMobiRewardedAd rewarded = (InMobiRewardedAd) adapter.adWrapper;
        assertEquals("c77", rewarded.getAdKey(null));
        assertEquals("<html>ad</html>", rewarded.getAdValue());
        assertEquals("imp-1", rewarded.getAdTag());
    }

    /** ironSource: the interstitial's bid, found by the placement's key, holds the URL-encoded markup whose first bid gives the creative id; the banner's verifier finds its bid by the banner config's "raw" part. */
    @Test
    public void ironSourceAdsReadTheBid() throws Exception {
        String adMarkup = new JSONObject().put("seatbid", new JSONObject().put("bid", new JSONArray().put(new JSONObject().put("crid", "is-42")))).toString();
        String bid = new JSONObject().put("placement", "p-7").put("adMarkup", URLEncoder.encode(adMarkup, "utf-8")).toString();
        Object ad = new Pair<>(new ArrayList<>(Collections.singletonList(bid)), 2);
        JSONObject cid = new JSONObject().put("key", "\"placement\":\"%s\"").put("md", 5);
        IronSourceInterstitialConfig config = new IronSourceInterstitialConfig(new JSONObject().put("interstitial", new JSONObject().put("cid", cid)));
        IronSourceInterstitialAd interstitial = new IronSourceInterstitialAd(ad, new AdMetadata(AdSdk.IRONSOURCE, ad, AdFormat.INTERSTITIAL, "p-7"), config);
        interstitial.onAdLoaded(ad);
        assertEquals("is-42", interstitial.getAdKey(null));
        IronSourceCreativeInfo other = new IronSourceCreativeInfo(config, AdSdk.IRONSOURCE, AdFormat.INTERSTITIAL, "p-7");
        other.setRef(new WeakReference<>(new Pair<>(new ArrayList<>(Collections.singletonList("no bid")), 2)));
        assertNull(other.getCreativeId());

        AppContext.INSTANCE.getSdkConfig().configJson = new JSONObject().put("adSdks", new JSONObject().put("ironsource", new JSONObject().put("banner",
                new JSONObject().put("raw", cid))));
        AdConfigManager.getInstance().reset();
        IronSourceBannerAdapter banner = new IronSourceBannerAdapter(loadParams(new AdMetadata(AdSdk.IRONSOURCE, ad, AdFormat.BANNER, "p-7"), ad));
        banner.onAdLoaded(ad);
        assertEquals("is-42", banner.adWrapper.getAdKey(null));
    }

    /** Direct mediation through Meson, Automattic, XMediator and a custom mediation: each mediator that the factories build hands the mediated ad to the router's session
     *  of its network, which extracts the creative as for a direct ad (an ironSource interstitial's or banner's creative id from its bid, an InMobi rewarded ad's creative id from its
     *  markup); a Meson banner is Meson's own and gives the creative id that the mediation passed. */
    @Test
    public void mediatorsHandTheAdToItsNetworksExtraction() throws Exception {
        String adMarkup = new JSONObject().put("seatbid", new JSONObject().put("bid", new JSONArray().put(new JSONObject().put("crid", "is-42")))).toString();
        String bid = new JSONObject().put("placement", "p-7").put("adMarkup", URLEncoder.encode(adMarkup, "utf-8")).toString();
        Object ironSourceAd = new Pair<>(new ArrayList<>(Collections.singletonList(bid)), 2);
        Object inMobiAd = new Pair<>(new ArrayList<>(Collections.singletonList(new JSONObject().put("pubContent", "<html>im</html>").put("creativeId", "im-5").put("impressionId", "imp-5"))), 1);
        JSONObject cid = new JSONObject().put("key", "\"placement\":\"%s\"").put("md", 5);
        AppContext.INSTANCE.getSdkConfig().configJson = new JSONObject().put("adSdks", new JSONObject()
                .put("ironsource", new JSONObject().put("interstitial", new JSONObject().put("cid", cid)).put("banner", new JSONObject().put("raw", cid)))
                .put("inmobi", new JSONObject().put("rewarded", new JSONObject().put("tag", new JSONObject().put("keys", new JSONArray().put("pubContent")).put("me", 3).put("md", 5)))));
        AdConfigManager.getInstance().reset();
        Map<String, Object> extras = Collections.singletonMap("ad_unit_id", "p-7");
        for (AdSdk mediator : new AdSdk[]{AdSdk.MESON, AdSdk.AUTOMATTIC, AdSdk.CUSTOM, AdSdk.XMEDIATOR}) {
            AdLoaderBase<?> interstitial = (AdLoaderBase<?>) InterstitialAdFactory.createInterstitialAd(new AdAdapterConfig(mediator, new AdEventNotifier(), ironSourceAd));
            interstitial.verifyAd(ironSourceAd, "unit", AdSdk.IRONSOURCE, "p-7", null, null, null, extras, null);
            assertEquals(mediator.toString(), "is-42", ((AdAdapterBase) interstitial.adapter).adWrapper.getAdKey(null));
            if (mediator == AdSdk.XMEDIATOR) continue;
            AdLoaderBase<?> rewarded = (AdLoaderBase<?>) RewardedAdFactory.create(new AdAdapterConfig(mediator, new AdEventNotifier(), inMobiAd));
            rewarded.verifyAd(inMobiAd, "unit", AdSdk.INMOBI, "p-7", "cr", null, null, extras, null);
            assertEquals(mediator.toString(), "im-5", ((AdAdapterBase) rewarded.adapter).adWrapper.getAdKey(null));
        }
        for (AdSdk mediator : new AdSdk[]{AdSdk.CUSTOM, AdSdk.XMEDIATOR}) {
            AdLoaderBase<?> banner = (AdLoaderBase<?>) BannerAdFactory.createBannerAd(new AdAdapterConfig(mediator, new AdEventNotifier(), ironSourceAd));
            banner.verifyAd(ironSourceAd, "unit", AdSdk.IRONSOURCE, "p-7", null, null, null, extras, null);
            assertEquals(mediator.toString(), "is-42", ((AdAdapterBase) banner.adapter).adWrapper.getAdKey(null));
        }
        Object mesonView = new android.widget.FrameLayout(RuntimeEnvironment.getApplication());
        AdLoaderBase<?> meson = (AdLoaderBase<?>) BannerAdFactory.createBannerAd(new AdAdapterConfig(AdSdk.MESON, new AdEventNotifier(), mesonView));
        meson.verifyAd(mesonView, "unit", AdSdk.MESON, "cr", "net", "1.0", "ms-9", extras, null);
        assertEquals("ms-9", ((AdAdapterBase) meson.adapter).adWrapper.getAdKey(null));
    }

    /** Facebook native: the wrapper reads where the JSON lies from the SDK config's facebook section and takes the creative id and media type from it. */
    @Test
    public void facebookNativeReadsItsConfigAndTheJson() throws Exception {
        AppContext.INSTANCE.getSdkConfig().configJson = new JSONObject().put("adSdks", new JSONObject().put("facebook",
                new JSONObject().put("native", new JSONObject().put("data", new JSONObject().put("keys", new JSONArray().put("ct")).put("me", 2).put("md", 5)))));
        AdConfigManager.getInstance().reset();
        JSONObject data = new JSONObject().put("ct", "fb-9").put("request_id", "r-1").put("video_url", "https://cdn.example/v.mp4");
        FacebookNativeAdWrapper wrapper = new FacebookNativeAdWrapper(AdSdk.FACEBOOK, AdFormat.NATIVE, AdObjectType.FACEBOOK_INTERSTITIAL_JSON);
        wrapper.bindAd(new WeakReference<>(new Pair<>(new ArrayList<>(Collections.singletonList(data)), 3)));
        assertEquals("fb-9", wrapper.getCreativeId());
        assertEquals("r-1", wrapper.getRequestId());
        assertEquals(AdCreativeType.VIDEO, wrapper.getMediaType());
    }

    /** Facebook rewarded, through the wrapper that the factory builds and its wrapped listener: the loaded ad's JSON is found by the rewarded config's "data" part, a block-listed URL in it
     *  blocks the ad, its creative id is read, and the app's own listener still hears the load. */
    @Test
    public void facebookRewardedIsVerifiedOnItsJson() throws Exception {
        AppContext.INSTANCE.getCore().configJson = new JSONObject().put("report", new JSONObject().put("moc.dab", "1#1:m"));
        AppContext.INSTANCE.getSdkConfig().configJson = new JSONObject().put("adSdks", new JSONObject().put("facebook",
                new JSONObject().put("rewarded", new JSONObject().put("data", new JSONObject().put("keys", new JSONArray().put("ct")).put("me", 2).put("md", 5)))));
        AdConfigManager.getInstance().reset();
        JSONObject data = new JSONObject().put("ct", "fb-r1").put("request_id", "r-2").put("link", "https://ads.bad.com/land");
        RewardedVideoAd ad = new FilledRewardedVideoAd(RuntimeEnvironment.getApplication(), "placement", data);
        List<String> heard = new ArrayList<>();
        S2SRewardedVideoAdListener app = (S2SRewardedVideoAdListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{S2SRewardedVideoAdListener.class}, (proxy, method, args) -> heard.add(method.getName()));
        FacebookRewardedWrapper wrapper = (FacebookRewardedWrapper) RewardedAdFactory.create(new AdAdapterConfig(AdSdk.FACEBOOK, new AdEventNotifier(), ad, null, app));
        ((S2SRewardedVideoAdListener) wrapper.getWrappedListener()).onAdLoaded(ad);
        assertEquals(AdStateResult.BLOCKED, wrapper.getState());
        BaseAdAdapter verifier = (BaseAdAdapter) wrapper.currentAdapter;
        assertEquals("fb-r1", verifier.adAdapter.getAdKey(null));
        assertEquals("r-2", verifier.adAdapter.getAdTag());
        assertEquals(Collections.singletonList("onAdLoaded"), heard);
    }

    /** Facebook banner and AdColony interstitial, through the router's sessions: each wrapper finds its ad's JSON by its config part ("data" of the banner, the interstitial's "cid" key) and reads the creative id;
     *  Facebook's interstitial reports its request id as the load tag, as the banner does. */
    @Test
    public void facebookBannerAndAdColonyReadTheCreativeId() throws Exception {
        JSONObject dataPart = new JSONObject().put("data", new JSONObject().put("keys", new JSONArray().put("ct")).put("me", 2).put("md", 5));
        AppContext.INSTANCE.getSdkConfig().configJson = new JSONObject().put("adSdks", new JSONObject().put("facebook",
                new JSONObject().put("banner", dataPart).put("native", dataPart)));
        AdConfigManager.getInstance().reset();
        JSONObject data = new JSONObject().put("ct", "fb-b1").put("markup", "<div>ad</div>").put("request_id", "r-3");
        Object bannerAd = new Pair<>(new ArrayList<>(Collections.singletonList(data)), 4);
        FacebookBannerSession session = new FacebookBannerSession(loadParams(new AdMetadata(AdSdk.FACEBOOK, bannerAd, AdFormat.BANNER, "unit"), bannerAd));
        session.onAdLoaded(bannerAd);
        AdSettingsProvider banner = session.adWrapper;
        assertEquals("fb-b1", banner.getAdKey(null));
        assertEquals("<div>ad</div>", banner.getAdValue());
        assertEquals("r-3", banner.getAdTag());
        Object interstitialAd = new Pair<>(new ArrayList<>(Collections.singletonList(new JSONObject().put("ct", "fb-i1").put("request_id", "r-4"))), 4);
        BaseAdAdapter facebookInterstitial = (BaseAdAdapter) AdNetworkRouter.createInterstitialAdapter(AdSdk.FACEBOOK,
                loadParams(new AdMetadata(AdSdk.FACEBOOK, interstitialAd, AdFormat.INTERSTITIAL, "unit"), interstitialAd));
        facebookInterstitial.onAdLoaded(interstitialAd);
        assertEquals("r-4", facebookInterstitial.adAdapter.getAdTag());

        String adJson = new JSONObject().put("info", new JSONObject().put("device_info", new JSONObject().put("raw_ad_creative_id", "ac-5"))).toString();
        Object interstitial = new Pair<>(new ArrayList<>(Collections.singletonList(adJson)), 5);
        AppContext.INSTANCE.getSdkConfig().configJson = new JSONObject().put("adSdks", new JSONObject().put("adcolony", new JSONObject().put("interstitial",
                new JSONObject().put("cid", new JSONObject().put("key", "raw_ad_creative_id").put("md", 5)))));
        AdConfigManager.getInstance().reset();
        AdAdapterBase adColony = (AdAdapterBase) AdNetworkRouter.createInterstitialAdapter(AdSdk.ADCOLONY,
                loadParams(new AdMetadata(AdSdk.ADCOLONY, interstitial, AdFormat.INTERSTITIAL, "zone"), interstitial));
        assertEquals("", adColony.adWrapper.getAdKey(null));
        adColony.onAdLoaded(interstitial);
        assertEquals("ac-5", adColony.adWrapper.getAdKey(null));
    }

    /** Chartboost: the banner's and the full-screen ad's record find the ad's data map by the config's "obj" and "cid" parts and take the creative id from it; the factories pick the
     *  verifier by the creative: a JSON interstitial goes through the JSON verifier (also when a direct mediation hands the ad in), a VAST rewarded ad through the
     *  VAST one; a block-listed URL blocks either. */
    @Test
    public void chartboostAdIsVerifiedOnItsData() throws Exception {
        AppContext.INSTANCE.getCore().configJson = new JSONObject().put("report", new JSONObject().put("moc.dab", "1#1:m"));
        ChartboostInterstitialConfig config = new ChartboostInterstitialConfig(new JSONObject().put("interstitial", new JSONObject()
                .put("obj", new JSONObject().put("md", 3)).put("cid", new JSONObject().put("key", "crid").put("md", 4))));
        Map<String, Object> data = new HashMap<>();
        data.put("{% params %}", new JSONObject().put("crid", "cb-7").toString());
        data.put("{% adm %}", new JSONObject().put("click", "https://ads.bad.com/c").toString());
        data.put("{% encoding %}", "");
        Object ad = new Pair<>(new FilledAd(data), 1);
        AppContext.INSTANCE.getSdkConfig().configJson = new JSONObject().put("adSdks", new JSONObject().put("chartboost",
                new JSONObject().put("interstitial", config.formatJson).put("rewarded", config.formatJson).put("banner", config.formatJson)));
        AdConfigManager.getInstance().reset();
        AdAdapterBase banner = (AdAdapterBase) AdNetworkRouter.createBannerAdapter(AdSdk.CHARTBOOST, loadParams(new AdMetadata(AdSdk.CHARTBOOST, ad, AdFormat.BANNER, "unit"), ad));
        banner.onAdLoaded(ad);
        assertEquals("cb-7", banner.adWrapper.getAdKey(null));
        AdSession3 session = new ChartboostInterstitialFactory().createAdapter(loadParams(new AdMetadata(AdSdk.CHARTBOOST, ad, AdFormat.INTERSTITIAL, "unit"), ad));
        assertTrue(session instanceof ChartboostInterstitialAdapter);
        ChartboostInterstitialAdapter adapter = (ChartboostInterstitialAdapter) session;
        adapter.onAdLoaded(ad);
        assertEquals(AdStateResult.BLOCKED, adapter.getAdStateResult());
        assertEquals("cb-7", adapter.adAdapter.getAdKey(null));

        // handed in by a direct mediation instead: the factory builds Appodeal's interstitial verifier, which gives the ad to the served network's session
        AdInstance appodeal = InterstitialAdFactory.createInterstitialAd(new AdAdapterConfig(AdSdk.APPODEAL, new AdEventNotifier(), ad));
        data.put("{% adm %}", new JSONObject().put("click", "https://ads.bad.com/c2").toString());
        ((AdVerifier) appodeal).verifyAd(ad, "unit", AdSdk.CHARTBOOST, "cb-7", null, null, null, null, null);
        assertEquals(AdStateResult.BLOCKED, appodeal.getState());

        // rewarded: the factory picks the VAST verifier by the ad's markup, and a block-listed URL in the VAST blocks the ad
        data.put("{% adm %}", "<VAST version=\"3.0\"><Ad><InLine><Impression>https://ads.bad.com/i</Impression></InLine></Ad></VAST>");
        AdSession3 rewarded = new ChartboostRewardedFactory().createAdapter(loadParams(new AdMetadata(AdSdk.CHARTBOOST, ad, AdFormat.REWARDED, "unit"), ad));
        assertTrue(rewarded instanceof ChartboostRewardedVastAd);
        rewarded.onAdLoaded(ad);
        assertEquals(AdStateResult.BLOCKED, rewarded.getAdStateResult());
        assertEquals(AdCreativeType.VIDEO, ((ChartboostRewardedVastAd) rewarded).adWrapper.getCreativeType());
    }

    /** Unity banner, through the router's session: the wrapper that UnityBannerAd builds reads the creative tag from the banner where the unity section says, and cuts the prefix off. */
    @Test
    public void unityBannerReadsTheTag() throws Exception {
        AppContext.INSTANCE.getSdkConfig().configJson = new JSONObject().put("adSdks", new JSONObject().put("unity", new JSONObject().put("banner",
                new JSONObject().put("tag", new JSONObject().put("key", "<unity-ad").put("reg", "^<unity-ad ").put("md", 5)))));
        AdConfigManager.getInstance().reset();
        Object banner = new Pair<>(new ArrayList<>(Arrays.asList("https://cdn.example/logo.png", "<unity-ad https://cdn.example/u.html")), 4);
        AdAdapterBase session = (AdAdapterBase) AdNetworkRouter.createBannerAdapter(AdSdk.UNITY, loadParams(new AdMetadata(AdSdk.UNITY, banner, AdFormat.BANNER, "unit"), banner));
        assertEquals("https://cdn.example/u.html", session.adWrapper.getAdTag());
    }

    /** Vungle direct mediation: when the Vungle activity starts, the factory finds the placement's Advertisement (not another placement's) and picks the JSON session for a local ad, the MRAID one otherwise. */
    @Test
    public void vungleDirectMediationPicksTheSessionByTheAdvertisement() throws Exception {
        AppContext.INSTANCE.getSdkConfig().configJson = new JSONObject().put("adSdks", new JSONObject().put("vungle",
                new JSONObject().put("interstitial", new JSONObject().put("adv", new JSONObject().put("md", 4)))));
        AdConfigManager.getInstance().reset();
        VungleActivity activity = Robolectric.buildActivity(VungleActivity.class).setup().get();

        VungleActivityResolver local = vungleResolver(Advertisement.TYPE_VUNGLE_LOCAL);
        local.start(activity);
        assertTrue(local.currentAdapter instanceof VungleInterstitialAd);
        assertEquals("vg-3", ((VungleInterstitialAd) local.currentAdapter).adAdapter.getAdKey(null));
        assertEquals(AdCreativeType.VIDEO, ((VungleInterstitialAd) local.currentAdapter).adAdapter.getCreativeType());

        VungleActivityResolver mraid = vungleResolver(Advertisement.TYPE_VUNGLE_MRAID);
        mraid.start(activity);
        assertTrue(mraid.currentAdapter instanceof VungleMraidInterstitialAd);
    }

    /** The engine holds the ads weakly; the test keeps them. */
    private final ArrayList<Object> vungleAds = new ArrayList<>();

    private VungleActivityResolver vungleResolver(int adType) {
        Object ad = new Pair<>(new ArrayList<>(Arrays.asList(new Advertisement("a-1", "vg-1", "other", Advertisement.TYPE_VUNGLE_LOCAL),
                new Advertisement("a-2", "vg-3", "pl-9", adType))), 1);
        vungleAds.add(ad);
        AdMetadata metadata = new AdMetadata(AdSdk.ADMOB, ad, AdFormat.INTERSTITIAL, "unit");
        android.os.Bundle extras = new android.os.Bundle();
        extras.putString("placementID", "pl-9");
        metadata.setBundle(extras);
        return new VungleActivityResolver(loadParams(metadata, ad));
    }

    private static AdLoadParams loadParams(AdMetadata metadata, Object ad) {
        return new AdLoadParams(new AdEventNotifier(), metadata, ad, new EventBus(AppSession.INSTANCE.getCoroutineScope()), null, null, null, null, null);
    }

    /** Fyber banner, through its session: the spot adapter finds the banner's spot among the SDK's spots by its content, and reads the creative id and display URL from the spot's response headers and the HTML from its content. */
    @Test
    @SuppressWarnings("unchecked")
    public void fyberBannerReadsItsSpot() throws Exception {
        JSONObject depth = new JSONObject().put("md", 3);
        AppContext.INSTANCE.getSdkConfig().configJson = new JSONObject().put("adSdks", new JSONObject().put("fyber", new JSONObject().put("banner",
                new JSONObject().put("cid", new JSONObject().put("key", "X-IA-Creative-ID")).put("mapH", depth).put("unitId", depth)
                        .put("resId", new JSONObject().put("key", "X-IA-Display-Url")).put("unitType", new JSONObject().put("key", "X-IA-Creative-Type"))
                        .put("adType", new JSONObject().put("key", "X-IA-Ad-Type")).put("tagHtmlView", new JSONObject().put("key", "<html").put("md", 3)))));
        AdConfigManager.getInstance().reset();
        Map<String, String> headers = new HashMap<>();
        headers.put("X-IA-Creative-ID", "fy-7");
        headers.put("X-IA-Display-Url", "https://fyber.example/d");
        headers.put("X-IA-Creative-Type", "4");
        headers.put("X-IA-Ad-Type", "display");
        java.lang.reflect.Field spots = InneractiveAdSpotManager.class.getDeclaredField("spots");
        spots.setAccessible(true);
        Map<String, Object> manager = (Map<String, Object>) spots.get(InneractiveAdSpotManager.get());
        manager.put("other", new FilledAdSpot(new HashMap<>(), Arrays.asList("spotId=sp-2", "<html>other</html>")));
        manager.put("sp-1", new FilledAdSpot(headers, Arrays.asList("spotId=sp-1", "<html>fyber ad</html>")));

        Object banner = new Object();
        FyberBannerAd session = new FyberBannerAd(loadParams(new AdMetadata(AdSdk.FYBER, banner, AdFormat.BANNER, "sp-1"), banner));
        session.onAdLoaded(banner);
        assertEquals("fy-7", session.adWrapper.getAdKey(null));
        assertEquals("https://fyber.example/d", session.adWrapper.getAdTag());
        assertEquals("<html>fyber ad</html>", session.adWrapper.getAdValue());
    }

    /** InMobi rewarded, as the app hands in its ad: the factory builds the wrapper, which takes the app's listener off the ad; on load the router's InMobi
     *  session reads the markup and watches the ad's WebView, a block-listed URL loaded there blocks the ad, and the app's listener still hears the load. */
    @Test
    public void inMobiRewardedThroughItsWrapperIsBlockedOnItsWebView() throws Exception {
        AppContext.INSTANCE.getCore().configJson = new JSONObject().put("report", new JSONObject().put("moc.dab", "1#1:m")).put("adapters",
                new JSONArray().put(new JSONObject().put("format", "rewarded").put("adapters", new JSONObject().put("INMOBI", "inmobi"))));
        AppContext.INSTANCE.getSdkConfig().configJson = new JSONObject().put("adSdks", new JSONObject().put("inmobi", new JSONObject().put("rewarded",
                new JSONObject().put("tag", new JSONObject().put("keys", new JSONArray().put("pubContent")).put("me", 3).put("md", 5))
                        .put("wv", new JSONObject().put("md", 3)))));
        AdConfigManager.getInstance().reset();
        AppContext.INSTANCE.getRegistry().wrapperScript = "window.ge = 1;";
        WebView page = new WebView(RuntimeEnvironment.getApplication());
        WebViewClient pageClient = new WebViewClient();
        page.setWebViewClient(pageClient);
        FilledInMobiInterstitial ad = new FilledInMobiInterstitial(page, new JSONObject().put("pubContent", "<html>ad</html>").put("creativeId", "c-2").put("impressionId", "imp-2"));
        FilledInMobiInterstitial.AppListener app = new FilledInMobiInterstitial.AppListener();
        ad.setListener(app);
        AdQualityManager.INSTANCE.getInitialized().set(true);
        try {
            AdInstance wrapper = RewardedAdFactory.create(new AdAdapterConfig(AdSdk.INMOBI, new AdEventNotifier(), ad));
            ((InMobiRewardedWrapper) wrapper).internalListener.onAdLoadSucceeded(ad, new AdMetaInfo());
            for (int i = 0; i < 100 && shadowOf(page).getWebViewClient() == pageClient; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertEquals("imp-2", ((AdAdapterBase) ((InMobiRewardedWrapper) wrapper).currentAdapter).adWrapper.getAdTag());
            shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://ads.bad.com/landing");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(AdStateResult.BLOCKED, wrapper.getState());
            assertEquals(Collections.singletonList("onAdLoadSucceeded"), app.heard);
        } finally {
            AdQualityManager.INSTANCE.getInitialized().set(false);
        }
    }
}

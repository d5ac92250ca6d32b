package p.haeg.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.AdStateResult;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.vungle.warren.ui.VungleActivity;

import android.util.Pair;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A directly mediated ad, through the engine's own direct-mediation base. */
@RunWith(RobolectricTestRunner.class)
public class DirectMediationTest {

    /** A Vungle interstitial is reported as not verified on load, to be validated on display; started in Vungle's activity it gets the
     *  a session from its network's factory, and the load params carry that activity. */
    @Test
    public void directMediationAdStartsItsNetworkSessionInTheAdActivity() throws Exception {
        LocalStorage.getInstance(RuntimeEnvironment.getApplication());
        AppContext.INSTANCE.getSdkConfig().configJson = new JSONObject().put("adSdks", new JSONObject().put("vungle",
                new JSONObject().put("interstitial", new JSONObject().put("adv", new JSONObject().put("md", 4)))));
        AdConfigManager.getInstance().reset();
        Object ad = new Pair<>(new ArrayList<>(), 1);
        List<Object> notVerified = new ArrayList<>();
        AdVerificationListener listener = (AdVerificationListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AdVerificationListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onAdNotVerified")) Collections.addAll(notVerified, args[0], args[2]);
                    return null;
                });
        AdLoadParams params = new AdLoadParams(new AdEventNotifier(), new AdMetadata(AdSdk.ADMOB, ad, AdFormat.INTERSTITIAL, "unit"), ad,
                new EventBus(AppSession.INSTANCE.getCoroutineScope()), null, listener, null, null, null);
        AbstractDirectMediationAd direct = new VungleActivityResolver(params);

        direct.onAdLoaded(ad);
        assertEquals(List.of(ad, DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY), notVerified);

        VungleActivity activity = Robolectric.buildActivity(VungleActivity.class).get();
        direct.start(activity);
        assertTrue(direct.currentAdapter != null);
        assertSame(activity, params.getActivity());
    }

    /** For an ad of each network the router opens that network's session, by format (AdMob's and GAM's rewarded interstitials too); a network it names no session for gets none. */
    @Test
    public void theRouterOpensEachNetworksSessionForItsAd() throws Exception {
        LocalStorage.getInstance(RuntimeEnvironment.getApplication());
        AppContext.INSTANCE.getSdkConfig().configJson = new JSONObject();
        AdConfigManager.getInstance().reset();
        Object[][] interstitials = {{AdSdk.ADCOLONY, AdColonyInterstitialAdapter.class}, {AdSdk.ADMOB, AdMobInterstitialAdapter.class},
                {AdSdk.APPLOVIN, ApplovinMraidInterstitialAd.class}, {AdSdk.FACEBOOK, FacebookInterstitialAd.class},
                {AdSdk.FYBER, FyberInterstitialMraidAd.class}, {AdSdk.GAM, GamInterstitialAdapter.class},
                {AdSdk.IRONSOURCE, IronSourceInterstitialVerifier.class}, {AdSdk.INMOBI, InMobiInterstitialAdapter.class},
                {AdSdk.MINTEGRAL, MintegralInterstitialVerifier.class}, {AdSdk.UNITY, UnityInterstitialAdapter.class},
                {AdSdk.VUNGLE, VungleActivityResolver.class}, {AdSdk.PANGLE, PangleInterstitialJsonAdapter.class}, {AdSdk.MESON, null}};
        Object[][] rewarded = {{AdSdk.ADCOLONY, AdColonyRewardedAdapter.class}, {AdSdk.ADMOB, AdMobRewardedAdapter.class},
                {AdSdk.APPLOVIN, AppLovinRewardedAdapter.class}, {AdSdk.CHARTBOOST, ChartboostRewardedAd.class},
                {AdSdk.FACEBOOK, FacebookRewardedVideoAdapter.class}, {AdSdk.FYBER, FyberRewardedMraidAdNetwork.class},
                {AdSdk.GAM, GamRewardedAdapter.class}, {AdSdk.IRONSOURCE, IronSourceRewardedAdapter.class},
                {AdSdk.INMOBI, InMobiRewardedAdapter.class}, {AdSdk.MINTEGRAL, MintegralRewardedPresenter.class},
                {AdSdk.PREBID, PrebidRewardedAdapter.class}, {AdSdk.UNITY, UnityRewardedAdapter.class},
                {AdSdk.VUNGLE, VungleRewardedLoader.class}, {AdSdk.PANGLE, PangleRewardedJsonAdNetwork.class}};
        Object[][] banners = {{AdSdk.ADCOLONY, AdColonyBannerAdapter.class}, {AdSdk.ADMOB, AdMobBannerAdapter.class},
                {AdSdk.APPLOVIN, AppLovinBannerSession.class}, {AdSdk.CHARTBOOST, ChartboostBannerAdapter.class},
                {AdSdk.FACEBOOK, FacebookBannerSession.class}, {AdSdk.FYBER, FyberBannerAd.class}, {AdSdk.GAM, GamBannerAdapter.class},
                {AdSdk.IRONSOURCE, IronSourceBannerAdapter.class}, {AdSdk.INMOBI, InMobiBannerAdapter.class},
                {AdSdk.MESON, MesonBannerAdapter.class}, {AdSdk.MINTEGRAL, MintegralAdSession.class}, {AdSdk.UNITY, UnityBannerAd.class},
                {AdSdk.VUNGLE, VungleBannerAdapter.class}, {AdSdk.PANGLE, AdWrapper.class}};
        for (Object[] row : interstitials) {
            AdSession3 session = AdNetworkRouter.createInterstitialAdapter((AdSdk) row[0], routed((AdSdk) row[0], AdFormat.INTERSTITIAL));
            assertEquals(row[0].toString(), row[1], session == null ? null : session.getClass());
        }
        for (Object[] row : rewarded) {
            AdSession3 session = AdNetworkRouter.createRewardedAdapter((AdSdk) row[0], routed((AdSdk) row[0], AdFormat.REWARDED));
            assertEquals(row[0].toString(), row[1], session.getClass());
        }
        for (Object[] row : banners) {
            AdSession3 session = AdNetworkRouter.createBannerAdapter((AdSdk) row[0], routed((AdSdk) row[0], AdFormat.BANNER));
            assertEquals(row[0].toString(), row[1], session.getClass());
        }
        assertEquals(AdMobRewardedInterstitialAdapter.class, AdNetworkRouter.createAdMobAdapter(AdSdk.ADMOB,
                routed(AdSdk.ADMOB, AdFormat.REWARDED_INTERSTITIAL)).getClass());
        assertEquals(RewardedInterstitialAdapter.class, AdNetworkRouter.createAdMobAdapter(AdSdk.GAM,
                routed(AdSdk.GAM, AdFormat.REWARDED_INTERSTITIAL)).getClass());
    }

    /** AppLovin full-screen ads: the router's factories pick the session by the creative that the ad's record reads (VAST, JSON or MRAID), and a block-listed URL in it
     *  blocks the ad (an MRAID interstitial keeps the URLs for its check on display). */
    @Test
    public void appLovinFactoriesPickTheSessionByTheCreative() throws Exception {
        LocalStorage.getInstance(RuntimeEnvironment.getApplication());
        AppContext.INSTANCE.getCore().configJson = new JSONObject().put("report", new JSONObject().put("moc.dab", "1#1:m"));
        JSONObject json = new JSONObject().put("json", new JSONObject().put("keys", new JSONArray().put("ads")).put("me", 2).put("md", 4));
        AppContext.INSTANCE.getSdkConfig().configJson = new JSONObject().put("adSdks", new JSONObject().put("applovin",
                new JSONObject().put("rewarded", json).put("interstitial", json)));
        AdConfigManager.getInstance().reset();
        String vast = "<VAST version=\"3.0\"><Ad><InLine><Impression>https://ads.bad.com/i</Impression></InLine></Ad></VAST>";
        String jsonAd = new JSONObject().put("click", "https://ads.bad.com/c").toString();
        Object[][] cases = {{AdFormat.REWARDED, vast, AppLovinRewardedVastAdapter.class}, {AdFormat.INTERSTITIAL, vast, ApplovinVastInterstitialAd.class},
                {AdFormat.REWARDED, jsonAd, AppLovinRewardedJsonAdapter.class}, {AdFormat.INTERSTITIAL, jsonAd, ApplovinInterstitialAd.class},
                {AdFormat.INTERSTITIAL, "<html><a href='https://ads.bad.com/m'>ad</a></html>", ApplovinMraidInterstitialAd.class}};
        for (Object[] row : cases) {
            Object ad = new Pair<>(new AtomicReference<>(new JSONObject().put("zone_id", "unit").put("ads", new JSONArray()
                    .put(new JSONObject().put("ad_id", "al-9").put("html", row[1]).put("click_url", "https://ads.bad.com/c")))), 2);
            AdLoadParams params = new AdLoadParams(new AdEventNotifier(), new AdMetadata(AdSdk.APPLOVIN, ad, (AdFormat) row[0], "unit"), ad,
                    new EventBus(AppSession.INSTANCE.getCoroutineScope()), null, null, null, null, null);
            AdSession3 session = row[0] == AdFormat.REWARDED ? AdNetworkRouter.createRewardedAdapter(AdSdk.APPLOVIN, params)
                    : AdNetworkRouter.createInterstitialAdapter(AdSdk.APPLOVIN, params);
            assertEquals(row[2], session.getClass());
            session.onAdLoaded(ad);
            if (session instanceof ApplovinMraidInterstitialAd) { // an MRAID ad is checked on display, against the domains read on load
                assertTrue(String.valueOf(((ApplovinMraidInterstitialAd) session).extractedUrls), ((ApplovinMraidInterstitialAd) session).extractedUrls.contains("ads.bad.com"));
                continue;
            }
            assertEquals(((Class<?>) row[2]).getSimpleName(), AdStateResult.BLOCKED, session.getAdStateResult());
        }
    }

    /** Google through the router: AdMob's and GAM's rewarded, rewarded-interstitial and interstitial sessions read the creative id from the ad by
     *  their section's "cid" part; GAM's banner session watches the banner's page, which a block-listed domain BLOCKS; a GAM custom-format native ad
     *  gets the Google extractor, which gives its assets' texts and image URLs. */
    @Test
    public void googleSessionsGiveTheCreativeOfTheirAd() throws Exception {
        LocalStorage.getInstance(RuntimeEnvironment.getApplication());
        JSONObject section = new JSONObject().put("cid", new JSONArray().put(new JSONObject().put("key", "gqid").put("ml", 4).put("md", 4)
                .put("reg", "gqid=[\\w-]+")));
        JSONObject google = new JSONObject().put("interstitial", section).put("rewarded", section).put("rewarded_interstitial", section);
        AppContext.INSTANCE.getSdkConfig().configJson = new JSONObject().put("adSdks", new JSONObject().put("admob", google).put("gam", google));
        AdConfigManager.getInstance().reset();
        Object ad = new Pair<>(new AtomicReference<>("https://googleads.example/pagead/ad?gqid=g-cr-7&x=1"), 1);
        for (AdSdk sdk : new AdSdk[]{AdSdk.ADMOB, AdSdk.GAM}) {
            for (AdSession3 session : new AdSession3[]{AdNetworkRouter.createRewardedAdapter(sdk, loaded(sdk, ad, AdFormat.REWARDED)),
                    AdNetworkRouter.createAdMobAdapter(sdk, loaded(sdk, ad, AdFormat.REWARDED_INTERSTITIAL)),
                    AdNetworkRouter.createInterstitialAdapter(sdk, loaded(sdk, ad, AdFormat.INTERSTITIAL))}) {
                session.onAdLoaded(ad);
                AdResultHolder wrapper = session instanceof AdAdapterBase ? ((AdAdapterBase) session).adWrapper : ((BaseAdAdapter) session).adAdapter;
                assertEquals(sdk + " " + session.getClass().getSimpleName(), "g-cr-7", wrapper.getAdKey(ad));
            }
        }

        AppContext.INSTANCE.getCore().configJson = new JSONObject().put("report", new JSONObject().put("elpmaxe.sda-dab", "1#1:m"));
        AppContext.INSTANCE.getRegistry().wrapperScript = "window.ge = 1;";
        com.google.android.gms.ads.AdView banner = new com.google.android.gms.ads.AdView(RuntimeEnvironment.getApplication());
        banner.setAdUnitId("unit");
        banner.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        com.google.android.gms.ads.MobileAdsStandIn.creativeDomain = "bad-ads.example";
        try {
            banner.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        } finally {
            com.google.android.gms.ads.MobileAdsStandIn.creativeDomain = "good-ads.example";
        }
        AdSession3 bannerSession = AdNetworkRouter.createBannerAdapter(AdSdk.GAM, loaded(AdSdk.GAM, banner, AdFormat.BANNER));
        bannerSession.onAdLoaded(banner);
        for (int i = 0; i < 100 && bannerSession.getAdStateResult() != AdStateResult.BLOCKED; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); // the page loads a second after the fill
            Thread.sleep(50);
        }
        assertEquals(AdStateResult.BLOCKED, bannerSession.getAdStateResult());

        com.google.android.gms.ads.nativead.NativeCustomFormatAd custom = new com.google.android.gms.ads.nativead.NativeCustomFormatAd() {
            @Override public List<String> getAvailableAssetNames() { return List.of("logo"); }
            @Override public CharSequence getText(String assetName) { return "Brand"; }
            @Override public com.google.android.gms.ads.nativead.NativeAd.Image getImage(String assetName) {
                return new com.google.android.gms.ads.nativead.NativeAd.Image() {
                    @Override public android.graphics.drawable.Drawable getDrawable() { return null; }
                    @Override public android.net.Uri getUri() { return android.net.Uri.parse("https://googleads.example/logo.png"); }
                    @Override public double getScale() { return 1; }
                };
            }
        };
        AdQualityManager.INSTANCE.getInitialized().set(true);
        try {
            SdkHandlePair pair = AdNetworkRouter.createNative(AdSdk.GAM, "unit", true, "unit", new AdMetadata(AdSdk.GAM, custom, AdFormat.NATIVE, "unit"), custom, null);
            assertTrue(pair.formatHandle instanceof GamCustomTemplateWrapper);
            assertEquals("https://googleads.example/logo.png", pair.sdkHandle.toJson(custom).getString("logo_image"));
        } finally {
            AdQualityManager.INSTANCE.getInitialized().set(false);
        }
    }

    private static AdLoadParams loaded(AdSdk sdk, Object ad, AdFormat format) {
        return new AdLoadParams(new AdEventNotifier(), new AdMetadata(sdk, ad, format, "unit"), ad,
                new EventBus(AppSession.INSTANCE.getCoroutineScope()), null, null, null, null, null);
    }

    private static AdLoadParams routed(AdSdk sdk, AdFormat format) {
        Object ad = new Pair<>(new ArrayList<>(), 1);
        return new AdLoadParams(new AdEventNotifier(), new AdMetadata(AdSdk.ADMOB, ad, format, "unit"), ad,
                new EventBus(AppSession.INSTANCE.getCoroutineScope()), null, null, null, null, null);
    }
}

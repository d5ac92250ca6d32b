package p.haeg.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The ad wrappers of the first networks give the engine the creative id of a loaded stand-in ad. */
@RunWith(RobolectricTestRunner.class)
public class NetworkWrappersTest {

    @Before
    public void storage() {
        LocalStorage.getInstance(RuntimeEnvironment.getApplication());
    }

    private static AdMetadata metadata(AdSdk sdk, Object ad, AdFormat format) {
        return new AdMetadata(sdk, ad, format, "unit");
    }

    /** AppLovin full-screen ads: the record keeps the response of its zone and reads the first ad's id and kind; banners read the tag entry's id and the html entry's markup. */
    @Test
    public void appLovinWrappersGiveTheCreativeOfTheirAd() throws Exception {
        RewardStringConfig rewarded = new RewardStringConfig(new JSONObject().put("rewarded", new JSONObject().put("json",
                new JSONObject().put("keys", new JSONArray().put("ads")).put("me", 2).put("md", 4))));
        JSONObject response = new JSONObject().put("zone_id", "zone-1").put("event_id", "ev-1").put("ads", new JSONArray()
                .put(new JSONObject().put("ad_id", "cr-31").put("html", "<VAST version=\"3.0\"><Ad/></VAST>")));
        Object ad = new Pair<>(new AtomicReference<>(response), 2);

        AdRecord record = new AdRecord(rewarded, AdSdk.APPLOVIN, AdFormat.REWARDED, AdObjectType.APPLOVIN_REWARDED_OBJECT,
                AdObjectType.APPLOVIN_REWARDED_JSON, AdObjectType.APPLOVIN_REWARDED_CID, "zone-1");
        AppLovinRewardedAd wrapper = new AppLovinRewardedAd(ad, metadata(AdSdk.APPLOVIN, ad, AdFormat.REWARDED), null, record);
        wrapper.onAdLoaded(ad);
        assertEquals("cr-31", wrapper.getAdKey(ad));
        assertEquals("ev-1", wrapper.getAdValue());
        assertTrue(record.isVast());
        assertEquals(AdCreativeType.VIDEO, wrapper.getCreativeType());

        AdRecord otherZone = new AdRecord(rewarded, AdSdk.APPLOVIN, AdFormat.REWARDED, AdObjectType.APPLOVIN_REWARDED_OBJECT,
                AdObjectType.APPLOVIN_REWARDED_JSON, AdObjectType.APPLOVIN_REWARDED_CID, "zone-2");
        new AppLovinInterstitialAdapter(ad, metadata(AdSdk.APPLOVIN, ad, AdFormat.INTERSTITIAL), null, otherZone).onAdLoaded(ad);
        assertNull(otherZone.getCreativeId());

        AppLovinBannerConfig banner = new AppLovinBannerConfig(new JSONObject().put("banner", new JSONObject()
                .put("tag", new JSONObject().put("keys", new JSONArray().put("creative_id")).put("me", 1).put("md", 4).put("value", "creative_id"))
                .put("html", new JSONObject().put("key", "<html").put("ml", 5).put("md", 4))));
        ArrayList<String> markup = new ArrayList<>();
        markup.add("<html><a href='https://ads.example.com'>ad</a></html>");
        Object bannerAd = new Pair<>(new AtomicReference<>(new JSONObject().put("creative_id", "al-b-5")), markup);
        AppLovinBannerAdapter bannerWrapper = new AppLovinBannerAdapter(bannerAd, metadata(AdSdk.APPLOVIN, bannerAd, AdFormat.BANNER), banner);
        bannerWrapper.onAdLoaded(bannerAd);
        assertEquals("al-b-5", bannerWrapper.getAdKey(bannerAd));
        assertEquals(markup.get(0), bannerWrapper.getMarkup());
    }

    /** Mintegral's interstitial reads the campaign the ad holds; Nimbus's banner the bid of its request; a Prebid banner that AdMob mediates, through the
     *  router, the bid of the ad's impression. */
    @Test
    public void mintegralNimbusAndPrebidWrappersGiveTheCreativeIdOfTheirAd() throws Exception {
        com.mbridge.msdk.foundation.entity.CampaignEx campaign = new com.mbridge.msdk.foundation.entity.CampaignEx();
        campaign.setCreativeId(5550124L);
        Object mintegralAd = new Pair<>(new AtomicReference<>(campaign), 1);
        MintegralInterstitialAdapter mintegral = new MintegralInterstitialAdapter(mintegralAd, metadata(AdSdk.MINTEGRAL, mintegralAd,
                AdFormat.INTERSTITIAL), new MintegralInterstitialConfig(new JSONObject().put("interstitial",
                new JSONObject().put("raw", new JSONObject().put("md", 4)))));
        mintegral.onAdLoaded(mintegralAd);
        assertEquals("5550124", mintegral.getAdKey(mintegralAd));

        com.adsbynimbus.request.NimbusResponse response = new com.adsbynimbus.request.NimbusResponse(
                new com.adsbynimbus.openrtb.response.BidResponse("static", "nimbus-cr-43", "<div>ad</div>", "auction-2"));
        AdContainer bids = new AdContainer() {
            @Override public Object getAdObject(AdFormat format, String tag) { return response; }
            @Override public Object getAdObjectOrNull(AdFormat format, String tag) { return response; }
        };
        AdMetadata nimbusMetadata = metadata(AdSdk.NIMBUS, null, AdFormat.BANNER);
        NimbusCreative creative = new NimbusCreative(loadParams(nimbusMetadata, null, bids));
        NimbusBannerAd nimbus = new NimbusBannerAd(bids, creative, nimbusMetadata, null);
        nimbus.onAdLoaded(null);
        assertEquals("nimbus-cr-43", nimbus.getAdKey(null));
        assertEquals(AdCreativeType.MRAID, nimbus.getCreativeType());

        JSONObject depth = new JSONObject().put("md", 5);
        AppContext.INSTANCE.getSdkConfig().configJson = new JSONObject().put("adSdks", new JSONObject().put("prebid",
                new JSONObject().put("banner", new JSONObject().put("prebid_cfg",
                        new JSONObject().put("prebidStringDetails", depth).put("prebidUuidDetails", depth))))
                .put("admob", new JSONObject().put("banner", new JSONObject().put("prebid", new JSONObject()
                        .put("domains", new JSONArray().put("prebid.example")).put("prebidStringDetails", depth).put("prebidUuidDetails", depth)))));
        AdConfigManager.getInstance().reset();
        android.os.Bundle extras = new android.os.Bundle();
        extras.putString("PrebidBannerAdapterExtraId", "imp-2");
        org.prebid.mobile.rendering.networking.BaseNetworkTask task = new org.prebid.mobile.rendering.networking.BaseNetworkTask();
        task.responseString = new JSONObject().put("seatbid", new JSONArray().put(new JSONObject().put("bid", new JSONArray()
                .put(new JSONObject().put("impid", "imp-2").put("crid", "pb-7").put("adm", "<div>ad</div>"))))).toString();
        Object prebidAd = new Pair<>(extras, new AtomicReference<>(task));
        AdContainer holder = new AdContainer() {
            @Override public Object getAdObject(AdFormat format, String tag) { return prebidAd; }
            @Override public Object getAdObjectOrNull(AdFormat format, String tag) { return prebidAd; }
        };
        AdLoadParams prebidParams = loadParams(metadata(AdSdk.ADMOB, prebidAd, AdFormat.BANNER), prebidAd, holder);
        prebidParams.setTag("https://cdn.prebid.example/creative.js"); // a Prebid creative that AdMob mediates: the router's in-app bidding path
        AdAdapterBase prebid = (AdAdapterBase) AdNetworkRouter.createBannerAdapter(AdSdk.ADMOB, prebidParams);
        assertTrue(prebid instanceof PrebidBannerLoader);
        prebid.onAdLoaded(prebidAd);
        assertEquals("pb-7", prebid.adWrapper.getAdKey(prebidAd));
    }

    /** A Pangle rewarded ad loaded through the network's loader reaches the app, and its engine adapter reads the creative id from the ad's data by the rewarded config. */
    @Test
    public void pangleRewardedLoadGoesThroughItsEngineAdapter() throws Exception {
        AppContext.INSTANCE.getSdkConfig().configJson = new JSONObject().put("adSdks", new JSONObject().put("pangle",
                new JSONObject().put("rewarded", new JSONObject()
                        .put("data", new JSONObject().put("key", "creatives").put("ml", 4).put("md", 4))
                        .put("crid", new JSONObject().put("key", "ext").put("reg", "id")))));
        AdConfigManager.getInstance().reset();
        AsyncExecutor.getInstance(); // made on the main thread, as at the SDK's start
        AtomicReference<Object> delivered = new AtomicReference<>();
        com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener app = new com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener() {
            @Override public void onAdLoaded(com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd ad) { delivered.set(ad); }
            @Override public void onError(int code, String message) { }
        };
        AdAdapterConfig config = new AdAdapterConfig(AdSdk.PANGLE, new AdEventNotifier(), null, null, app, null, "unit");
        config.setAdFormat(AdFormat.REWARDED);
        PangleRewardedAdLoader loader = new PangleRewardedAdLoader(config);
        String data = new JSONObject().put("creatives", new JSONArray()
                .put(new JSONObject().put("ext", new JSONObject().put("id", "pg-r-3").toString()))).toString();
        com.bytedance.sdk.openadsdk.api.reward.LoadedRewardedAd ad = new com.bytedance.sdk.openadsdk.api.reward.LoadedRewardedAd(new AtomicReference<>(data));

        loader.getAdLoadListener().onAdLoaded(ad);
        for (int i = 0; i < 100 && delivered.get() == null; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(delivered.get() == ad);
        PangleRewardedJsonAdNetwork adapter = (PangleRewardedJsonAdNetwork) loader.currentAdapter;
        assertEquals("pg-r-3", adapter.adAdapter.getAdKey(ad));
        assertEquals(AdCreativeType2.REWARDED_AD_JSON, adapter.adAdapter.getAdSettings());
    }

    /** A Pangle banner loaded through its wrapper reaches the app, and its engine session reads the ad's data and creative id from the banner's view by the
     *  banner config; a block-listed URL in that data blocks the ad. */
    @Test
    public void pangleBannerLoadGoesThroughItsSessionAndABlockListedOneIsBlocked() throws Exception {
        AppContext.INSTANCE.getCore().configJson = new JSONObject().put("report", new JSONObject().put("moc.dab", "1#1:m"));
        AppContext.INSTANCE.getSdkConfig().configJson = new JSONObject().put("adSdks", new JSONObject().put("pangle",
                new JSONObject().put("banner", new JSONObject()
                        .put("data", new JSONObject().put("keys", new JSONArray().put("link")).put("me", 1).put("md", 3))
                        .put("crid", new JSONObject().put("keys", new JSONArray().put("cid")).put("me", 1).put("md", 3).put("value", "cid")))));
        AdConfigManager.getInstance().reset();
        AsyncExecutor.getInstance(); // made on the main thread, as at the SDK's start
        AtomicReference<Object> delivered = new AtomicReference<>();
        com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener app = new com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener() {
            @Override public void onAdLoaded(com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd ad) { delivered.set(ad); }
            @Override public void onError(int code, String message) { }
        };
        AdAdapterConfig config = new AdAdapterConfig(AdSdk.PANGLE, new AdEventNotifier(), null, null, app, null, "unit");
        config.setAdFormat(AdFormat.BANNER);
        PangleBannerAdapter wrapper = new PangleBannerAdapter(config);
        JSONObject data = new JSONObject().put("cid", "pg-b-2").put("link", "https://ads.bad.com/land");
        android.widget.FrameLayout view = new android.widget.FrameLayout(RuntimeEnvironment.getApplication());
        view.setTag(new AtomicReference<>(data)); // the banner's view holds the ad's data
        com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd ad = new com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd() {
            @Override public android.view.View getBannerView() { return view; }
            @Override public void setAdInteractionListener(com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener listener) { }
            @Override public java.util.Map<String, Object> getMediaExtraInfo() { return java.util.Collections.singletonMap("tag_id", "unit-7"); }
        };

        wrapper.getAdObject().onAdLoaded(ad);
        for (int i = 0; i < 100 && delivered.get() == null; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(delivered.get() == ad);
        AdWrapper session = (AdWrapper) wrapper.currentAdapter;
        assertEquals("pg-b-2", session.adAdapter.getAdKey(ad));
        assertEquals(com.mibefen.sdk.engine.AdStateResult.BLOCKED, session.getAdStateResult());
    }

    /** Through the router: a MAX banner's wrapper takes over the publisher's listener, and a load that AppLovin served opens the AppLovin session on the
     *  network's banner view found in the MAX ad, which reads that creative while the publisher still hears the load; so do MAX's interstitial,
     *  rewarded and native ads, built by their factories, with the AppLovin ad that the MAX ad holds; a Mintegral native ad's loader gets the
     *  Mintegral wrapper, which reads the campaign's creative. */
    @Test
    public void maxBannerAndMintegralNativeGoThroughTheRouterToTheirNetworksWrapper() throws Exception {
        String adapter = "com.applovin.mediation.adapters.AppLovinMediationAdapter";
        AppContext.INSTANCE.getCore().configJson = new JSONObject().put("adapters", new JSONArray()
                .put(new JSONObject().put("format", "banner").put("adapters", new JSONObject().put(adapter, "applovin")))
                .put(new JSONObject().put("format", "interstitial").put("adapters", new JSONObject().put(adapter, "applovin")))
                .put(new JSONObject().put("format", "rewarded").put("adapters", new JSONObject().put(adapter, "applovin")))
                .put(new JSONObject().put("format", "native").put("adapters", new JSONObject().put("mintegral", "mintegral").put(adapter, "applovin"))));
        JSONObject json = new JSONObject().put("json", new JSONObject().put("keys", new JSONArray().put("ads")).put("me", 2).put("md", 5));
        AppContext.INSTANCE.getSdkConfig().configJson = new JSONObject().put("adSdks", new JSONObject().put("applovin",
                new JSONObject().put("interstitial", json).put("rewarded", json).put("native", json)
                        .put("banner", new JSONObject().put("max_adview", new JSONObject().put("md", 2))
                        .put("tag", new JSONObject().put("keys", new JSONArray().put("creative_id")).put("me", 1).put("md", 3).put("value", "creative_id"))
                        .put("html", new JSONObject().put("key", "<html").put("ml", 5).put("md", 3)))));
        AdConfigManager.getInstance().reset();
        AsyncExecutor.getInstance(); // made on the main thread, as at the SDK's start
        AdQualityManager.INSTANCE.getInitialized().set(true);
        try {
            com.applovin.mediation.ads.MaxAdView adView = new com.applovin.mediation.ads.MaxAdView("max-unit", RuntimeEnvironment.getApplication());
            ArrayList<String> heard = new ArrayList<>();
            adView.setListener((com.applovin.mediation.MaxAdViewAdListener) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{com.applovin.mediation.MaxAdViewAdListener.class}, (proxy, method, args) -> heard.add(method.getName())));
            MaxBannerAdapter wrapper = (MaxBannerAdapter) BannerAdFactory.createBannerAd(new AdAdapterConfig(AdSdk.MAX, new AdEventNotifier(), adView, null, null, null, "max-unit"));
            ArrayList<String> markup = new ArrayList<>();
            markup.add("<html><a href='https://ads.example.com'>ad</a></html>");
            com.applovin.adview.AppLovinAdView banner = new com.applovin.adview.AppLovinAdView(RuntimeEnvironment.getApplication());
            banner.setTag(new Pair<>(new AtomicReference<>(new JSONObject().put("creative_id", "al-m-9")), markup));

            wrapper.internalListener.onAdLoaded(new com.applovin.mediation.LoadedMaxAd("max-unit", "max-cr", adapter, banner));
            for (int i = 0; i < 100 && heard.isEmpty(); i++) {
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertEquals(java.util.Collections.singletonList("onAdLoaded"), heard);
            AppLovinBannerSession session = (AppLovinBannerSession) wrapper.currentAdapter;
            assertEquals("al-m-9", session.adWrapper.getAdKey(banner));

            java.util.List<String> heardFullscreen = java.util.Collections.synchronizedList(new ArrayList<>());
            java.lang.reflect.InvocationHandler hear = (proxy, method, args) -> heardFullscreen.add(method.getName());
            MaxInterstitialHandler interstitial = (MaxInterstitialHandler) InterstitialAdFactory.createInterstitialAd(new AdAdapterConfig(AdSdk.MAX,
                    new AdEventNotifier(), new com.applovin.mediation.ads.MaxInterstitialAd("max-i"), null, java.lang.reflect.Proxy.newProxyInstance(
                    getClass().getClassLoader(), new Class<?>[]{com.applovin.mediation.MaxAdListener.class}, hear), null, "max-i"));
            Object interstitialAd = maxAdServedByAppLovin(adapter, "al-i-1");
            interstitial.adListener.onAdLoaded((com.applovin.mediation.MaxAd) interstitialAd);
            MaxRewardedAdWrapper rewarded = (MaxRewardedAdWrapper) RewardedAdFactory.create(new AdAdapterConfig(AdSdk.MAX,
                    new AdEventNotifier(), new com.applovin.mediation.ads.MaxRewardedAd("max-r"), null, java.lang.reflect.Proxy.newProxyInstance(
                    getClass().getClassLoader(), new Class<?>[]{com.applovin.mediation.MaxRewardedAdListener.class}, hear), null, "max-r"));
            Object rewardedAd = maxAdServedByAppLovin(adapter, "al-r-2");
            rewarded.adListener.onAdLoaded((com.applovin.mediation.MaxAd) rewardedAd);
            for (int i = 0; i < 100 && heardFullscreen.size() < 2; i++) {
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertEquals(java.util.Arrays.asList("onAdLoaded", "onAdLoaded"), heardFullscreen);
            assertEquals("al-i-1", ((AdAdapterBase) interstitial.currentAdapter).adWrapper.getAdKey(interstitialAd));
            assertEquals("al-r-2", ((AdAdapterBase) rewarded.currentAdapter).adWrapper.getAdKey(rewardedAd));
            Object nativeMaxAd = maxAdServedByAppLovin(adapter, "al-n-3");
            MaxNativeAdapter nativeMax = (MaxNativeAdapter) NativeAdTypeResolver.resolveNativeType(new AdAdapterConfig(AdSdk.MAX, new AdEventNotifier(),
                    nativeMaxAd, null, null, null, "max-n"));
            nativeMax.loadAd();
            assertEquals("al-n-3", nativeMax.adUnit.getAdKey(nativeMaxAd));

            com.mbridge.msdk.foundation.entity.CampaignEx campaign = new com.mbridge.msdk.foundation.entity.CampaignEx();
            campaign.setCreativeId(5550125L);
            MintegralNativeAd nativeAd = (MintegralNativeAd) NativeAdTypeResolver.resolveNativeType(new AdAdapterConfig(AdSdk.MINTEGRAL,
                    new AdEventNotifier(), campaign, null, null, null, "unit"));
            nativeAd.loadAd();
            assertTrue(nativeAd.adUnit instanceof MintegralNativeAdWrapper);
            assertEquals("5550125", nativeAd.adUnit.getAdKey(campaign));
        } finally {
            AdQualityManager.INSTANCE.getInitialized().set(false);
        }
    }

    /** A MAX ad that AppLovin served: it holds the AppLovin ad, whose response for the zone carries the creative. The MAX ad names that zone as its ad
     *  unit (which MAX's native wrapper matches) and as its network placement (which the full-screen wrappers match). */
    private static Object maxAdServedByAppLovin(String adapter, String creativeId) throws Exception {
        return new com.applovin.mediation.LoadedMaxAd("placement", "max-cr", adapter, new Pair<>(new AtomicReference<>(new JSONObject()
                .put("zone_id", "placement").put("ads", new JSONArray().put(new JSONObject().put("ad_id", creativeId).put("html", "<html>ad</html>")))), 1));
    }

    /** Through the router: Mintegral's interstitial, rewarded and banner sessions read the campaign that the ad holds; Pangle's interstitial session the
     *  creative id in the ad's data by the interstitial config; Prebid's rewarded session the ad unit's winning bid; a GAM banner that a Nimbus bid won
     *  (its auction id in the ad's key-values) opens the Nimbus session, which reads the bid's creative; AppLovin's native wrapper the first ad of its
     *  zone's response. */
    @Test
    public void routerSessionsGiveTheCreativeIdOfTheirAd() throws Exception {
        JSONObject raw = new JSONObject().put("raw", new JSONObject().put("md", 4));
        JSONObject pangle = new JSONObject().put("data", new JSONObject().put("key", "creatives").put("ml", 4).put("md", 4))
                .put("crid", new JSONObject().put("key", "ext").put("reg", "id"));
        AppContext.INSTANCE.getSdkConfig().configJson = new JSONObject().put("adSdks", new JSONObject()
                .put("mintegral", new JSONObject().put("interstitial", raw).put("rewarded", raw).put("banner", raw))
                .put("pangle", new JSONObject().put("interstitial", pangle))
                .put("gam", new JSONObject().put("banner", new JSONObject()
                        .put("cid", new JSONArray().put(new JSONObject().put("key", "na_id").put("ml", 5).put("md", 4)))
                        .put("iab_auction_id", new JSONObject().put("key", "na_id=").put("ml", 15).put("reg", "na_id=[\\w-]+"))))
                .put("applovin", new JSONObject().put("native", new JSONObject().put("json",
                        new JSONObject().put("keys", new JSONArray().put("ads")).put("me", 2).put("md", 4)))));
        AdConfigManager.getInstance().reset();

        com.mbridge.msdk.foundation.entity.CampaignEx campaign = new com.mbridge.msdk.foundation.entity.CampaignEx();
        campaign.setCreativeId(5550126L);
        Object mintegral = new Pair<>(new AtomicReference<>(campaign), 1);
        AdSession3[] sessions = {AdNetworkRouter.createInterstitialAdapter(AdSdk.MINTEGRAL, loadParams(metadata(AdSdk.MINTEGRAL, mintegral, AdFormat.INTERSTITIAL), mintegral, null)),
                AdNetworkRouter.createRewardedAdapter(AdSdk.MINTEGRAL, loadParams(metadata(AdSdk.MINTEGRAL, mintegral, AdFormat.REWARDED), mintegral, null)),
                AdNetworkRouter.createBannerAdapter(AdSdk.MINTEGRAL, loadParams(metadata(AdSdk.MINTEGRAL, mintegral, AdFormat.BANNER), mintegral, null))};
        for (AdSession3 session : sessions) {
            session.onAdLoaded(mintegral);
            AdResultHolder wrapper = session instanceof AdAdapterBase ? ((AdAdapterBase) session).adWrapper : ((BaseAdAdapter) session).adAdapter;
            assertEquals(session.getClass().getSimpleName(), "5550126", wrapper.getAdKey(mintegral));
        }

        String data = new JSONObject().put("creatives", new JSONArray()
                .put(new JSONObject().put("ext", new JSONObject().put("id", "pg-i-4").toString()))).toString();
        Object pangleAd = new Pair<>(new AtomicReference<>(data), 1);
        BaseAdAdapter pangleSession = (BaseAdAdapter) AdNetworkRouter.createInterstitialAdapter(AdSdk.PANGLE,
                loadParams(metadata(AdSdk.PANGLE, pangleAd, AdFormat.INTERSTITIAL), pangleAd, null));
        pangleSession.onAdLoaded(pangleAd);
        assertEquals("pg-i-4", pangleSession.adAdapter.getAdKey(pangleAd));

        org.prebid.mobile.rendering.bidding.data.bid.Bid bid = new org.prebid.mobile.rendering.bidding.data.bid.Bid() {
            @Override public String getAdm() { return "<?xml version=\"1.0\"?><VAST version=\"3.0\"/>"; }
            @Override public String getCrid() { return "pb-r-9"; }
        };
        Object prebid = new org.prebid.mobile.api.rendering.RewardedAdUnit() {
            @Override public org.prebid.mobile.rendering.bidding.data.bid.BidResponse getBidResponse() {
                return new org.prebid.mobile.rendering.bidding.data.bid.BidResponse() {
                    @Override public org.prebid.mobile.rendering.bidding.data.bid.Bid getWinningBid() { return bid; }
                };
            }
        };
        BaseFullscreenAd prebidSession = (BaseFullscreenAd) AdNetworkRouter.createRewardedAdapter(AdSdk.PREBID,
                loadParams(metadata(AdSdk.PREBID, prebid, AdFormat.REWARDED), prebid, null));
        prebidSession.onAdLoaded(prebid);
        assertEquals("pb-r-9", prebidSession.adWrapper.getAdKey(prebid));

        com.adsbynimbus.request.NimbusResponse nimbus = new com.adsbynimbus.request.NimbusResponse(
                new com.adsbynimbus.openrtb.response.BidResponse("static", "nimbus-cr-45", "<div>ad</div>", "auction-5"));
        AdContainer bids = new AdContainer() {
            @Override public Object getAdObject(AdFormat format, String tag) { return nimbus; }
            @Override public Object getAdObjectOrNull(AdFormat format, String tag) { return nimbus; }
        };
        Object gamBanner = new Pair<>(new AtomicReference<>("a=1&na_id=auction-5&b=2"), 1);
        AdAdapterBase nimbusSession = (AdAdapterBase) AdNetworkRouter.createBannerAdapter(AdSdk.GAM,
                loadParams(metadata(AdSdk.GAM, gamBanner, AdFormat.BANNER), gamBanner, bids));
        assertTrue(nimbusSession instanceof NimbusBannerSession);
        nimbusSession.onAdLoaded(gamBanner);
        assertEquals("nimbus-cr-45", nimbusSession.adWrapper.getAdKey(gamBanner));

        Object appLovin = new Pair<>(new AtomicReference<>(new JSONObject().put("zone_id", "zone-n").put("ads", new JSONArray()
                .put(new JSONObject().put("ad_id", "al-n-4")))), 1);
        AdMetadata nativeMetadata = metadata(AdSdk.APPLOVIN, appLovin, AdFormat.NATIVE);
        android.os.Bundle extras = new android.os.Bundle();
        extras.putString("placement_id", "zone-n");
        nativeMetadata.setBundle(extras);
        AdQualityManager.INSTANCE.getInitialized().set(true);
        try {
            SdkHandlePair pair = AdNetworkRouter.createNative(AdSdk.APPLOVIN, "unit", true, "unit", nativeMetadata, appLovin, null);
            pair.formatHandle.onAdLoaded(appLovin);
            assertEquals("al-n-4", pair.formatHandle.getAdKey(appLovin));
        } finally {
            AdQualityManager.INSTANCE.getInitialized().set(false);
        }
    }

    /** A Nimbus bid opens a banner session only when its auction id is the one that the ad's key-values carry under the GAM config's auction entry. */
    @Test
    public void nimbusBidOpensABannerSessionForItsAuctionOnly() throws Exception {
        AppContext.INSTANCE.getSdkConfig().configJson = new JSONObject().put("adSdks", new JSONObject().put("gam",
                new JSONObject().put("banner", new JSONObject().put("iab_auction_id",
                        new JSONObject().put("key", "na_id=").put("ml", 15).put("reg", "na_id=[\\w-]+")))));
        AdConfigManager.getInstance().reset();
        com.adsbynimbus.request.NimbusResponse response = new com.adsbynimbus.request.NimbusResponse(
                new com.adsbynimbus.openrtb.response.BidResponse("static", "nimbus-cr-44", "<div>ad</div>", "auction-9"));
        AdContainer bids = new AdContainer() {
            @Override public Object getAdObject(AdFormat format, String tag) { return response; }
            @Override public Object getAdObjectOrNull(AdFormat format, String tag) { return response; }
        };
        NimbusBidMatcher matcher = new NimbusBidMatcher(loadParams(metadata(AdSdk.NIMBUS, null, AdFormat.BANNER), null, bids));
        assertTrue(matcher.createAd(keyValues("a=1&na_id=auction-9&b=2")) instanceof BannerAdProvider);
        assertNull(matcher.createAd(keyValues("a=1&na_id=auction-8&b=2")));
    }

    /** Prebid's interstitial (by the ad unit's winning bid, its wrapper made by the interstitial factory handing the unit Prebid renders to the router), banner (by the bid that the mediation extras name), GAM rewarded (by the bid of its cache id), AdMob-mediated rewarded (through PrebidAdFactory, for a tag of a configured domain) sessions give the engine the bid's creative id and watch the page that shows it: a click to a block-listed domain is BLOCKED; AdMob-mediated interstitial and native ads (through the router; the native one by the cache id in its targeting) and a GAM rewarded ad whose key-values carry a Prebid cache id (through the router) give the bid's creative id. A banner that GAM rendered for Prebid is watched by the GAM banner session. */
    @Test
    public void prebidSessionsGiveTheBidsCreativeAndBlockTheBlockListedPage() throws Exception {
        JSONObject depth = new JSONObject().put("md", 5).put("vmd", 5);
        JSONObject prebidCfg = new JSONObject().put("prebidStringDetails", depth).put("prebidUuidDetails", depth).put("wv", depth);
        AppContext.INSTANCE.getSdkConfig().configJson = new JSONObject().put("adSdks", new JSONObject().put("prebid", new JSONObject()
                .put("interstitial", new JSONObject().put("wv", depth))
                .put("banner", new JSONObject().put("wv", depth).put("prebid_cfg", prebidCfg))
                .put("rewarded", new JSONObject().put("prebid_cfg", prebidCfg)))
                .put("admob", new JSONObject().put("rewarded", new JSONObject().put("prebid",
                        new JSONObject().put("domains", new JSONArray().put("prebid.example"))))
                        .put("interstitial", new JSONObject().put("prebid", new JSONObject(prebidCfg.toString())
                                .put("domains", new JSONArray().put("prebid.example"))))
                        .put("native", new JSONObject().put("prebid", new JSONObject(prebidCfg.toString()).put("cacheIdDetails", depth)
                                .put("domains", new JSONArray().put("prebid.example")))))
                .put("gam", new JSONObject().put("rewarded", new JSONObject()
                        .put("cid", new JSONArray().put(new JSONObject().put("key", "hb_cache_id").put("ml", 11).put("md", 4)))
                        .put("prebid", new JSONObject(prebidCfg.toString()).put("cacheIdDetails", depth)
                                .put("bannerMacroMatchRegExp", new JSONArray().put(new JSONObject().put("reg", "cache-\\d+")))))));
        AdConfigManager.getInstance().reset();
        AppContext.INSTANCE.getCore().configJson = new JSONObject().put("report", new JSONObject().put("elpmaxe.sda-dab", "1#1:m"));
        AppContext.INSTANCE.getRegistry().wrapperScript = "window.ge = 1;";

        android.webkit.WebView interstitialPage = new android.webkit.WebView(RuntimeEnvironment.getApplication());
        Object interstitial = new org.prebid.mobile.api.rendering.LoadedInterstitialAdUnit("pb-i-1", "<div>ad</div>", interstitialPage);
        ArrayList<String> heard = new ArrayList<>();
        AdAdapterConfig interstitialConfig = new AdAdapterConfig(AdSdk.PREBID, new AdEventNotifier(), interstitial, null,
                java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{org.prebid.mobile.api.rendering.listeners.InterstitialAdUnitListener.class},
                        (proxy, method, args) -> heard.add(method.getName())), null, "unit");
        PrebidInterstitialAdapter3 wrapper = (PrebidInterstitialAdapter3) InterstitialAdFactory.createInterstitialAd(interstitialConfig);
        wrapper.getAdObject().onAdLoaded((org.prebid.mobile.api.rendering.InterstitialAdUnit) interstitial);
        assertEquals(java.util.Collections.singletonList("onAdLoaded"), heard);
        PrebidInterstitialAdapter4 interstitialSession = (PrebidInterstitialAdapter4) wrapper.currentAdapter;
        assertEquals("pb-i-1", interstitialSession.adWrapper.getAdKey(interstitial));
        assertBlockedByItsPage(interstitialSession, interstitial, interstitialPage, "https://bad-ads.example/i");

        android.webkit.WebView bannerPage = new android.webkit.WebView(RuntimeEnvironment.getApplication());
        android.os.Bundle extras = new android.os.Bundle();
        extras.putString("PrebidInterstitialAdapterExtraId", "imp-3");
        Object banner = new Pair<>(extras, new Pair<>(new AtomicReference<>(networkTask(new JSONObject().put("impid", "imp-3")
                .put("crid", "pb-b-3").put("adm", "<div>ad</div>"))), bannerPage));
        AdLoadParams bannerParams = loadParams(metadata(AdSdk.PREBID, banner, AdFormat.BANNER), banner, null);
        PrebidBannerAdapter3 bannerSession = (PrebidBannerAdapter3) new RendererFactory().createAdapter(bannerParams);
        assertEquals("pb-b-3", bannerSession.adWrapper.getAdKey(banner));
        assertBlockedByItsPage(bannerSession, banner, bannerPage, "https://bad-ads.example/b");

        android.webkit.WebView rewardedPage = new android.webkit.WebView(RuntimeEnvironment.getApplication());
        Object rewarded = new Pair<>(new AtomicReference<>(networkTask(new JSONObject().put("crid", "pb-r-7")
                .put("adm", "<?xml version=\"1.0\"?><VAST version=\"3.0\"/>").put("ext", new JSONObject().put("prebid",
                        new JSONObject().put("targeting", new JSONObject().put("hb_cache_id", "cache-7")))))), rewardedPage);
        AdContainer holder = new AdContainer() {
            @Override public Object getAdObject(AdFormat format, String tag) { return rewarded; }
            @Override public Object getAdObjectOrNull(AdFormat format, String tag) { return rewarded; }
        };
        AdSession3 rewardedSession = new WebViewSessionFactory("cache-7").createSession(loadParams(metadata(AdSdk.PREBID, rewarded, AdFormat.REWARDED), rewarded, holder));
        assertEquals("pb-r-7", ((BaseFullscreenAd) rewardedSession).adWrapper.getAdKey(rewarded));
        assertBlockedByItsPage(rewardedSession, rewarded, rewardedPage, "https://bad-ads.example/r");

        android.util.ArrayMap<String, String> gamTargeting = new android.util.ArrayMap<>();
        gamTargeting.put("hb_cache_id", "cache-6");
        Object gamPrebid = new Pair<>(gamTargeting, new AtomicReference<>(networkTask(new JSONObject().put("crid", "pb-r-6")
                .put("adm", "<?xml version=\"1.0\"?><VAST version=\"3.0\"/>").put("ext", new JSONObject().put("prebid",
                        new JSONObject().put("targeting", new JSONObject().put("hb_cache_id", "cache-6")))))));
        Object gamRewarded = new Pair<>(new AtomicReference<>("https://securepubads.example/gampad/ads?hb_cache_id=cache-6&sz=1"), 1);
        AdSession3 gamSession = AdNetworkRouter.createRewardedAdapter(AdSdk.GAM, loadParams(metadata(AdSdk.GAM, gamRewarded, AdFormat.REWARDED),
                gamRewarded, new AdContainer() {
                    @Override public Object getAdObject(AdFormat format, String tag) { return gamPrebid; }
                    @Override public Object getAdObjectOrNull(AdFormat format, String tag) { return gamPrebid; }
                }));
        assertTrue(String.valueOf(gamSession), gamSession instanceof PrebidRewardedVastAdapter);
        assertEquals("pb-r-6", ((BaseFullscreenAd) gamSession).adWrapper.getAdKey(gamPrebid));

        android.webkit.WebView admobPage = new android.webkit.WebView(RuntimeEnvironment.getApplication());
        android.os.Bundle admobExtras = new android.os.Bundle();
        admobExtras.putString("PrebidRewardedAdapterExtraId", "imp-8");
        Object admobRewarded = new Pair<>(admobExtras, new Pair<>(new AtomicReference<>(networkTask(new JSONObject().put("impid", "imp-8")
                .put("crid", "pb-r-8").put("adm", "<?xml version=\"1.0\"?><VAST version=\"3.0\"/>"))), admobPage));
        AdContainer admobHolder = new AdContainer() {
            @Override public Object getAdObject(AdFormat format, String tag) { return admobRewarded; }
            @Override public Object getAdObjectOrNull(AdFormat format, String tag) { return admobRewarded; }
        };
        AdMetadata admobMetadata = metadata(AdSdk.PREBID, admobRewarded, AdFormat.REWARDED);
        admobMetadata.setSdk(AdSdk.ADMOB); // as the router records the mediating SDK
        AdLoadParams admobParams = loadParams(admobMetadata, admobRewarded, admobHolder);
        admobParams.setTag("https://cdn.prebid.example/creative.js");
        AdSession3 admobSession = PrebidAdFactory.INSTANCE.createPrebidAd(AdFormat.REWARDED, admobParams);
        assertTrue(admobSession instanceof PrebidRewardedVideoWrapper);
        assertBlockedByItsPage(admobSession, admobRewarded, admobPage, "https://bad-ads.example/a");
        assertTrue(ObjectSearch.cache.hasCached(AdObjectType.PREBID_ADMOB_REWARDED_VAST_WEBVIEW)); // the page's path, under the page's own key
        assertEquals("pb-r-8", ((BaseFullscreenAd) admobSession).adWrapper.getAdKey(admobRewarded));

        android.os.Bundle interstitialExtras = new android.os.Bundle();
        interstitialExtras.putString("PrebidInterstitialAdapterExtraId", "imp-9");
        Object admobInterstitial = new Pair<>(interstitialExtras, new AtomicReference<>(networkTask(new JSONObject().put("impid", "imp-9")
                .put("crid", "pb-i-9").put("adm", "<?xml version=\"1.0\"?><VAST version=\"3.0\"/>"))));
        AdLoadParams interstitialParams = loadParams(metadata(AdSdk.ADMOB, admobInterstitial, AdFormat.INTERSTITIAL), admobInterstitial, new AdContainer() {
            @Override public Object getAdObject(AdFormat format, String tag) { return admobInterstitial; }
            @Override public Object getAdObjectOrNull(AdFormat format, String tag) { return admobInterstitial; }
        });
        interstitialParams.setTag("https://cdn.prebid.example/creative.js");
        AdSession3 admobInterstitialSession = AdNetworkRouter.createInterstitialAdapter(AdSdk.ADMOB, interstitialParams);
        assertTrue(admobInterstitialSession instanceof PrebidInterstitialAdapter2);
        admobInterstitialSession.onAdLoaded(admobInterstitial);
        assertEquals("pb-i-9", ((BaseFullscreenAd) admobInterstitialSession).adWrapper.getAdKey(admobInterstitial));

        android.util.ArrayMap<String, String> targeting = new android.util.ArrayMap<>();
        targeting.put("hb_cache_id", "cache-5");
        Object nativeAd = new Pair<>(targeting, 1);
        Object cachedBid = new Pair<>(new AtomicReference<>(networkTask(new JSONObject().put("crid", "pb-n-5").put("adm", "{\"native\":{}}")
                .put("ext", new JSONObject().put("prebid", new JSONObject().put("targeting", new JSONObject().put("hb_cache_id", "cache-5")))))), 1);
        AdContainer nativeBids = new AdContainer() {
            @Override public Object getAdObject(AdFormat format, String tag) { return cachedBid; }
            @Override public Object getAdObjectOrNull(AdFormat format, String tag) { return cachedBid; }
        };
        AdQualityManager.INSTANCE.getInitialized().set(true);
        try {
            SdkHandlePair pair = AdNetworkRouter.createNative(AdSdk.ADMOB, "unit", true, "https://cdn.prebid.example/creative.js",
                    metadata(AdSdk.ADMOB, nativeAd, AdFormat.NATIVE), nativeAd, nativeBids);
            pair.formatHandle.onAdLoaded(nativeAd);
            assertEquals("pb-n-5", pair.formatHandle.getAdKey(nativeAd));
        } finally {
            AdQualityManager.INSTANCE.getInitialized().set(false);
        }

        com.google.android.gms.ads.AdView gamBanner = new com.google.android.gms.ads.AdView(RuntimeEnvironment.getApplication());
        gamBanner.setAdUnitId("gam-unit");
        gamBanner.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        gamBanner.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        org.prebid.mobile.api.rendering.BannerView gamRendered = new org.prebid.mobile.api.rendering.GamRenderedBannerView(RuntimeEnvironment.getApplication(), gamBanner);
        PrebidBannerAdWrapper bannerWrapper = (PrebidBannerAdWrapper) BannerAdFactory.createBannerAd(new AdAdapterConfig(AdSdk.PREBID, new AdEventNotifier(), gamRendered, null, null, null, "unit"));
        bannerWrapper.getAdObject().onAdLoaded(gamRendered);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(org.robolectric.Shadows.shadowOf((android.webkit.WebView) gamBanner.getChildAt(0)).getWebViewClient() != null);

        // A banner rendered without an event handler still tells the publisher's own listener that it loaded
        org.prebid.mobile.api.rendering.BannerView plain = new org.prebid.mobile.api.rendering.BannerView(RuntimeEnvironment.getApplication());
        List<String> told = new ArrayList<>();
        plain.setBannerListener(new org.prebid.mobile.api.rendering.listeners.BannerViewListener() {
            @Override public void onAdLoaded(org.prebid.mobile.api.rendering.BannerView view) { told.add("loaded"); }
            @Override public void onAdDisplayed(org.prebid.mobile.api.rendering.BannerView view) { }
            @Override public void onAdFailed(org.prebid.mobile.api.rendering.BannerView view, org.prebid.mobile.api.exceptions.AdException e) { }
            @Override public void onAdClicked(org.prebid.mobile.api.rendering.BannerView view) { }
            @Override public void onAdClosed(org.prebid.mobile.api.rendering.BannerView view) { }
        });
        PrebidBannerAdWrapper plainWrapper = (PrebidBannerAdWrapper) BannerAdFactory.createBannerAd(new AdAdapterConfig(AdSdk.PREBID, new AdEventNotifier(), plain, null, null, null, "unit"));
        plainWrapper.getAdObject().onAdLoaded(plain);
        assertEquals(java.util.Collections.singletonList("loaded"), told);

        // A banner that Prebid rendered itself, whose ad unit names no size, is still bound to its engine adapter
        org.prebid.mobile.api.rendering.GamRenderedBannerView prebidRendered = new org.prebid.mobile.api.rendering.GamRenderedBannerView(RuntimeEnvironment.getApplication(), null);
        prebidRendered.bidResponse = new org.prebid.mobile.rendering.bidding.data.bid.BidResponse();
        PrebidBannerAdWrapper prebidRenderedWrapper = (PrebidBannerAdWrapper) BannerAdFactory.createBannerAd(new AdAdapterConfig(AdSdk.PREBID, new AdEventNotifier(), prebidRendered, null, null, null, "unit"));
        prebidRenderedWrapper.getAdObject().onAdLoaded(prebidRendered);
        assertTrue(prebidRenderedWrapper.currentAdapter != null);
    }

    private static org.prebid.mobile.rendering.networking.BaseNetworkTask networkTask(JSONObject bid) throws Exception {
        org.prebid.mobile.rendering.networking.BaseNetworkTask task = new org.prebid.mobile.rendering.networking.BaseNetworkTask();
        task.responseString = new JSONObject().put("seatbid", new JSONArray().put(new JSONObject().put("bid", new JSONArray().put(bid)))).toString();
        return task;
    }

    /** Loads the ad into its session until the session watches the page, then clicks the page to a block-listed domain. */
    private static void assertBlockedByItsPage(AdSession3 session, Object ad, android.webkit.WebView page, String click) throws Exception {
        session.onAdLoaded(ad);
        for (int i = 0; i < 100 && org.robolectric.Shadows.shadowOf(page).getWebViewClient() == null; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(session.getAdStateResult() != com.mibefen.sdk.engine.AdStateResult.BLOCKED);
        org.robolectric.Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, click);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(com.mibefen.sdk.engine.AdStateResult.BLOCKED, session.getAdStateResult());
    }

    private static AdRefHolder<Object> keyValues(String data) {
        return new AdRefHolder<Object>() {
            @Override public void setRef(java.lang.ref.WeakReference<Object> adRef) { }
            @Override public Object getRef() { return data; }
        };
    }

    private static AdLoadParams loadParams(AdMetadata metadata, Object ad, AdContainer bids) {
        return new AdLoadParams(new AdEventNotifier(), metadata, ad, new EventBus(AppSession.INSTANCE.getCoroutineScope()),
                null, null, null, null, bids);
    }
}

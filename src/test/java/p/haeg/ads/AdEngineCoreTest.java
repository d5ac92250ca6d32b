package p.haeg.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mibefen.sdk.engine.AdBlockReason;
import com.mibefen.sdk.engine.AdStateResult;
import com.mibefen.sdk.engine.features.abnormalads.AbNormalAd;

import android.graphics.Rect;
import android.util.Pair;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ad-verification engine's core pieces, through its own classes. */
@RunWith(RobolectricTestRunner.class)
public class AdEngineCoreTest {

    /** A block-listed host ("1#n") is BLOCKED with reason n; a report-listed one ("0#n") and an unlisted one stay VERIFIED. */
    @Test
    public void blockListMatchDecidesTheState() {
        BidInfo blocked = new BidInfo(true, "https://ads.bad.example/x", "elpmaxe.dab", "1#2", true);
        assertEquals(AdStateResult.BLOCKED, blocked.getStateResult());
        assertEquals(BlockResult.BLOCK_AND_SEND, blocked.getResult());
        assertEquals(AdBlockReason.AUTO_REDIRECT, blocked.getReason());

        BidInfo reported = new BidInfo(true, "https://ads.odd.example/x", "elpmaxe.ddo", "0#3", false);
        assertEquals(AdStateResult.VERIFIED, reported.getStateResult());
        assertEquals(BlockResult.REPORT_ONLY, reported.getResult());

        assertEquals(AdStateResult.VERIFIED, new BidInfo(false).getStateResult());
    }

    /** An error is reported again only when it differs from the last one, or a day after that one was sent. */
    @Test
    public void theSameErrorIsReportedOnceADay() {
        LocalStorage.getInstance(RuntimeEnvironment.getApplication());
        Exception error = new IllegalStateException("broken");
        assertTrue(CrashReporter.INSTANCE.shouldReport(error, "saved_exception"));
        // what CrashUploader.upload keeps once it has sent the report
        LocalStorage.getInstance().putLong("saved_exception_last_time", System.currentTimeMillis());
        assertFalse(CrashReporter.INSTANCE.shouldReport(error, "saved_exception"));
        assertTrue(CrashReporter.INSTANCE.shouldReport(new IllegalArgumentException("other"), "saved_exception"));
    }

    /** The reflection search finds an object of the asked type through fields, a map value, a list item and an atomic reference, within its depth. */
    @Test
    public void reflectionFindsValueInNestedGraph() {
        LocalStorage.getInstance(RuntimeEnvironment.getApplication());
        Rect creative = new Rect(1, 2, 3, 4);
        List<Object> list = new ArrayList<>();
        list.add("text");
        list.add(new Pair<>(new AtomicReference<>(creative), null));
        Map<String, Object> map = new HashMap<>();
        map.put("ads", new Pair<>(list, null));
        Pair<Object, Object> root = new Pair<>(map, 7);

        assertEquals(creative, ObjectSearch.find(Rect.class, root, 8));
        assertNull(ObjectSearch.find(Rect.class, root, 1));
        assertNull(ObjectSearch.find(android.graphics.Point.class, root, 8));
        // the SDK's own objects are not walked into
        assertNull(ObjectSearch.find(Rect.class, new AdSlotHolder<>(true, AdObjectType.UNCACHEABLE, creative), 8));
    }

    /** The core config's block list, keyed by reversed host suffixes, blocks the listed host and its subdomains only. */
    @Test
    public void domainRulesBlockListedHostOnly() throws Exception {
        JSONObject blockList = new JSONObject().put("moc.dab", "1#1:m");
        DomainResolver resolver = new DomainResolver();

        BidInfo listed = resolver.matchUrlInConfig("https://cdn.bad.com/creative.js", blockList);
        assertEquals(AdStateResult.BLOCKED, listed.getStateResult());
        assertEquals(AdBlockReason.MALICIOUS, listed.getReason());
        assertEquals(AdStateResult.VERIFIED, resolver.matchUrlInConfig("https://cdn.good.com/creative.js", blockList).getStateResult());
    }

    /** The SDK config server's {"json": "<URL-encoded JSON>"} answer is decoded, stored and read back by section. */
    @Test
    public void sdkConfigAnswerIsDecoded() throws Exception {
        LocalStorage.getInstance(RuntimeEnvironment.getApplication());
        String config = "{\"adSdks\":{\"admob\":{\"interstitial\":{\"obj\":{\"md\":6}}}},\"f\":{\"fcs\":{\"e\":true,\"mt\":20}}}";
        SdkConfigStore store = new SdkConfigStore();

        store.parseAndStore("{\"json\":\"" + URLEncoder.encode(config, "utf-8") + "\"}");
        store.readFromFile();

        assertEquals(6, store.getAdSdkConfig(com.mibefen.sdk.engine.AdSdk.ADMOB).getJSONObject("interstitial").getJSONObject("obj").getInt("md"));
        assertTrue(store.isFcsEnabled());
        assertEquals(20L, store.getFcsMaxTime());
    }

    /** An abnormal ad is written to abnormal_table, read back whole, and a second save of it updates the row. */
    @Test
    public void abnormalAdRowRoundTrips() {
        AbNormalAd ad = new AbNormalAd("device-1");
        ad.setImp_id("imp-1");
        ad.setCreative_id("cr-9");
        ad.setUnit_id("unit-3");
        ad.setAd_format(2);
        ad.setBlocked(true);
        ad.setBlocked_triggers(Collections.singleton(4));
        ad.setDisplay_time(1234L);
        AbNormalAdMapper mapper = new AbNormalAdMapper();
        DataSource db = DataSource.getInstance(RuntimeEnvironment.getApplication());
        String[] args = {"imp-1"};

        assertEquals(SaveResult.INSERTED, db.save(new DbQuery("abnormal_table", null, "iuuid = ?", args, null, null, mapper.toContentValues(ad))));
        AbNormalAd read = db.queryOne(new DbQuery("abnormal_table", null, "iuuid = ?", args, null, null, null), mapper);
        assertEquals("device-1", read.getPimp_id());
        assertEquals("cr-9", read.getCreative_id());
        assertEquals("unit-3", read.getUnit_id());
        assertEquals(2, read.getAd_format());
        assertTrue(read.getBlocked());
        assertEquals(Collections.singleton(4), read.getBlocked_triggers());
        assertEquals(1234L, read.getDisplay_time());

        assertEquals(SaveResult.UPDATED, db.save(new DbQuery("abnormal_table", null, "iuuid = ?", args, null, null, mapper.toContentValues(ad))));
        assertNull(db.queryOne(new DbQuery("abnormal_table", null, "iuuid = ?", new String[]{"imp-2"}, null, null, null), mapper));
    }

    /** The rewarded factory refuses an AdMob config without the publisher's callback before it stores a type; with one, the AdMob rewarded type is stored. */
    @Test
    public void rewardedFactoryChecksTheListenerAndStoresTheType() throws Exception {
        AdAdapterConfig bare = new AdAdapterConfig(com.mibefen.sdk.engine.AdSdk.ADMOB, new AdEventNotifier(), null);
        try {
            RewardedAdFactory.create(bare);
            throw new AssertionError("no AdException");
        } catch (AdException e) {
            assertEquals("AdMob Rewarded Ad Integration must have 'RewardedAdLoadCallback' listener", e.getMessage());
        }
        assertNull(bare.getAdNetworkType());
        AdAdapterConfig withListener = new AdAdapterConfig(com.mibefen.sdk.engine.AdSdk.ADMOB, new AdEventNotifier(), null, null, new Object());
        RewardedAdFactory.create(withListener);
        assertEquals(AdNetworkType.ADMOB_REWARDED_AD, withListener.getAdNetworkType());
    }

    /** The native resolver types a Google NativeAd of AdMob as ADMOB_NATIVEAD in the NATIVE format, and refuses an SDK without a native path before it touches the config. */
    @Test
    public void nativeResolverTypesTheAdOrRefusesTheSdk() throws Exception {
        AdAdapterConfig admob = new AdAdapterConfig(com.mibefen.sdk.engine.AdSdk.ADMOB, new AdEventNotifier(), new com.google.android.gms.ads.nativead.NativeAd("Headline", "Open"));
        NativeAdTypeResolver.resolveNativeType(admob);
        assertEquals(AdNetworkType.ADMOB_NATIVEAD, admob.getAdNetworkType());
        assertEquals(com.mibefen.sdk.engine.adformat.AdFormat.NATIVE, admob.getAdFormat());

        AdAdapterConfig chartboost = new AdAdapterConfig(com.mibefen.sdk.engine.AdSdk.CHARTBOOST, new AdEventNotifier(), new Object());
        try {
            NativeAdTypeResolver.resolveNativeType(chartboost);
            throw new AssertionError("no UnsupportedAdFormatException");
        } catch (UnsupportedAdFormatException e) {
            assertEquals("Do not support: CHARTBOOST NativeAd format", e.getMessage());
        }
        assertNull(chartboost.getAdFormat());
    }

    /** The builder wraps a Mintegral banner once its type is stored: the wrapper takes the banner's listener and hands a load on to the app's; the registry finds it by the banner, and removing it gives the banner the app's listener back. */
    @Test
    public void registryHoldsTheBuiltWrapperUntilRemoved() throws Exception {
        LocalStorage.getInstance(RuntimeEnvironment.getApplication());
        List<String> heard = new ArrayList<>();
        // A proxy, not a class of this package, which the engine's reflection would skip as its own.
        com.mbridge.msdk.out.BannerAdListener appListener = (com.mbridge.msdk.out.BannerAdListener) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{com.mbridge.msdk.out.BannerAdListener.class}, (proxy, method, args) -> {
                    heard.add(method.getName());
                    return null;
                });
        com.mbridge.msdk.out.MBBannerView banner = new com.mbridge.msdk.out.MBBannerView(RuntimeEnvironment.getApplication());
        banner.setBannerAdListener(appListener);
        java.lang.reflect.Field listenerField = com.mbridge.msdk.out.MBBannerView.class.getDeclaredField("bannerAdListener");
        listenerField.setAccessible(true);

        AdAdapterConfig config = new AdAdapterConfig(com.mibefen.sdk.engine.AdSdk.MINTEGRAL, new AdEventNotifier(), banner);
        config.setBidData(AdNetworkType.MINTEGRAL_BANNER);
        AdInstance wrapper = RewardedInterstitialBuilder.build(config);
        com.mbridge.msdk.out.BannerAdListener installed = (com.mbridge.msdk.out.BannerAdListener) listenerField.get(banner);
        assertTrue(installed != appListener);
        installed.onLoadSuccessed(new com.mbridge.msdk.out.MBridgeIds("placement", "unit"));
        assertEquals(Collections.singletonList("onLoadSuccessed"), heard);
        assertEquals(AdStateResult.UNKNOWN, wrapper.getAdState());

        AdInstanceRegistry<AdInstance> registry = new AdInstanceRegistry<>();
        registry.putAd(com.mibefen.sdk.engine.adformat.AdFormat.BANNER, banner, wrapper);
        assertTrue(registry.getAd(com.mibefen.sdk.engine.adformat.AdFormat.BANNER, banner) == wrapper);
        assertNull(registry.getAd(com.mibefen.sdk.engine.adformat.AdFormat.INTERSTITIAL, banner));
        registry.destroyAd(com.mibefen.sdk.engine.adformat.AdFormat.BANNER, banner);
        assertNull(registry.getAd(com.mibefen.sdk.engine.adformat.AdFormat.BANNER, banner));
        assertTrue(listenerField.get(banner) == appListener);
    }

    /** An AdMob native ad becomes the JSON that the block rules read (its texts, absent fields left out); another object gives none. */
    @Test
    public void admobNativeAdBecomesRuleJson() throws Exception {
        GoogleNativeExtractor extractor = new GoogleNativeExtractor();
        JSONObject json = extractor.serialize(new com.google.android.gms.ads.nativead.NativeAd("Visit https://ads.example.com", "Install"));
        assertEquals("Visit https://ads.example.com", json.getString("headline"));
        assertEquals("Install", json.getString("callToActionText"));
        assertTrue(!json.has("body"));
        assertNull(extractor.serialize(new Object()));
    }

    /** An AdMob native ad: its wrapper finds the creative that the stand-in served where the SDK config's native data section points, and the block rules match its domain in the JSON that the native verifier reads. */
    @Test
    public void admobNativeWrapperFindsTheServedCreativeForTheRules() throws Exception {
        LocalStorage.getInstance(RuntimeEnvironment.getApplication());
        AppContext.INSTANCE.getSdkConfig().configJson = new JSONObject().put("adSdks", new JSONObject().put("admob",
                new JSONObject().put("native", new JSONObject().put("data", new JSONObject().put("keys", new org.json.JSONArray().put("adm")).put("md", 6)))));
        AdConfigManager.getInstance().reset();
        AppContext.INSTANCE.getCore().configJson = new JSONObject().put("report", new JSONObject().put("elpmaxe.sda-dab", "1#1:m"));
        String domain = com.google.android.gms.ads.MobileAdsStandIn.creativeDomain;
        com.google.android.gms.ads.MobileAdsStandIn.creativeDomain = "bad-ads.example";
        try {
            com.google.android.gms.ads.nativead.NativeAd ad = new com.google.android.gms.ads.nativead.NativeAd("Radio", "Install");
            NativeAdWrapper wrapper = new NativeAdWrapper(com.mibefen.sdk.engine.AdSdk.ADMOB, new AdMetadata(com.mibefen.sdk.engine.AdSdk.ADMOB, ad,
                    com.mibefen.sdk.engine.adformat.AdFormat.NATIVE, "unit"), new NativeObjectKeys(AdObjectType.ADMOB_GAM_UNIFIED_NATIVE_JSON,
                    AdObjectType.ADMOB_GAM_UNIFIED_NATIVE_OBJECT, AdObjectType.ADMOB_GAM_UNIFIED_NATIVE_CUSTOM_OBJECT));
            wrapper.onAdLoaded(ad);
            JSONObject json = new GoogleNativeExtractor().serialize(ad, wrapper.getErrorInfo());
            assertTrue(json.getString("adm").contains("https://bad-ads.example/banner.png"));
            assertEquals(AdStateResult.BLOCKED, new DomainResolver().collectAllMatches(JsonUtils.flattenJson(json)).iterator().next().getStateResult());
        } finally {
            com.google.android.gms.ads.MobileAdsStandIn.creativeDomain = domain;
        }
    }

    /** The AdMob and GAM interstitial wrappers find the creative URL in the ad by the config's cid key and take the creative id from it with the config's pattern. */
    @Test
    public void googleInterstitialWrappersExtractTheCreativeId() throws Exception {
        LocalStorage.getInstance(RuntimeEnvironment.getApplication());
        Object ad = new Pair<>(new AtomicReference<>("https://googleads.g.doubleclick.net/pagead/adview?ai=x&crid=777123&gclid=y"), 3);
        JSONObject cid = new JSONObject().put("key", "crid").put("ml", 4).put("md", 6).put("reg", "crid=\\d+");
        AdMobInterstitialConfig config = new AdMobInterstitialConfig(new JSONObject().put("interstitial",
                new JSONObject().put("cid", new org.json.JSONArray().put(cid))));
        AdMobInterstitialWrapper wrapper = new AdMobInterstitialWrapper(ad,
                new AdMetadata(com.mibefen.sdk.engine.AdSdk.ADMOB, ad, com.mibefen.sdk.engine.adformat.AdFormat.INTERSTITIAL, "unit"), config);
        assertEquals("777123", wrapper.getAdKey(null));
        assertNull(new AdMobInterstitialWrapper(new Pair<>("no creative", 1),
                new AdMetadata(com.mibefen.sdk.engine.AdSdk.ADMOB, ad, com.mibefen.sdk.engine.adformat.AdFormat.INTERSTITIAL, "unit"), config).getAdKey(null));

        GamInterstitialAd gam = new GamInterstitialAd(ad, new AdMetadata(com.mibefen.sdk.engine.AdSdk.GAM, ad,
                com.mibefen.sdk.engine.adformat.AdFormat.INTERSTITIAL, "unit"), new GamInterstitialConfig(new JSONObject().put("interstitial",
                new JSONObject().put("cid", new org.json.JSONArray().put(cid)))));
        gam.onAdLoaded(ad);
        assertEquals("777123", gam.getAdKey(ad));
        assertTrue(gam.getAdTag().contains("crid=777123"));
    }

    /** The Nimbus creative reads the creative id and markup of the bid that its request's in-app bidding source holds; without a bid it finds none. */
    @Test
    public void nimbusCreativeReadsTheBidOfItsRequest() {
        com.adsbynimbus.request.NimbusResponse response = new com.adsbynimbus.request.NimbusResponse(
                new com.adsbynimbus.openrtb.response.BidResponse("static", "nimbus-cr-42", "<div><a href='https://ads.example.com'>ad</a></div>", "auction-1"));
        AdContainer bids = new AdContainer() {
            @Override public Object getAdObject(com.mibefen.sdk.engine.adformat.AdFormat format, String tag) { return response; }
            @Override public Object getAdObjectOrNull(com.mibefen.sdk.engine.adformat.AdFormat format, String tag) { return "unit".equals(tag) ? response : null; }
        };
        NimbusCreative creative = new NimbusCreative(loadParams(nimbusAd("unit"), null, bids));
        creative.setRef(new java.lang.ref.WeakReference<>(bids));
        assertEquals("nimbus-cr-42", creative.getCreativeId());
        assertEquals(response.bid.markup, creative.getMraidMarkup());

        NimbusCreative none = new NimbusCreative(loadParams(nimbusAd("other"), null, bids));
        none.setRef(new java.lang.ref.WeakReference<>(bids));
        assertEquals("", none.getCreativeId());
    }


    /** Prebid's metadata extractor takes the impression id from the ad's extras, finds the bid response in Prebid's network task and keeps that bid's creative id and markup type. */
    @Test
    public void prebidExtractorReadsTheBidOfTheAdsImpression() throws Exception {
        LocalStorage.getInstance(RuntimeEnvironment.getApplication());
        JSONObject depth = new JSONObject().put("md", 5);
        AppContext.INSTANCE.getSdkConfig().configJson = new JSONObject().put("adSdks", new JSONObject().put("prebid",
                new JSONObject().put("banner", new JSONObject().put("prebid_cfg",
                        new JSONObject().put("prebidStringDetails", depth).put("prebidUuidDetails", depth)))));
        AdConfigManager.getInstance().reset();
        android.os.Bundle extras = new android.os.Bundle();
        extras.putString("PrebidBannerAdapterExtraId", "imp-1");
        org.prebid.mobile.rendering.networking.BaseNetworkTask task = new org.prebid.mobile.rendering.networking.BaseNetworkTask();
        task.responseString = new JSONObject().put("seatbid", new org.json.JSONArray().put(new JSONObject().put("bid", new org.json.JSONArray()
                .put(new JSONObject().put("impid", "imp-0").put("crid", "other").put("adm", "<div>other</div>"))
                .put(new JSONObject().put("impid", "imp-1").put("crid", "cr-9").put("adm", "<?xml version=\"1.0\"?><VAST/>"))))).toString();
        Object ad = new Pair<>(extras, new AtomicReference<>(task));
        AdMetadata metadata = new AdMetadata(com.mibefen.sdk.engine.AdSdk.PREBID, ad, com.mibefen.sdk.engine.adformat.AdFormat.BANNER, "unit");

        PrebidMetaDataExtractor extractor = new PrebidMetaDataExtractor(loadParams(metadata, ad, null));
        extractor.setRef(new java.lang.ref.WeakReference<>(ad));
        assertEquals("cr-9", extractor.getCreativeId());
        assertEquals(MarkupType.VAST, extractor.getResponseType());
    }

    private static AdLoadParams loadParams(AdMetadata metadata, Object ad, AdContainer bids) {
        return new AdLoadParams(new AdEventNotifier(), metadata, ad, new EventBus(AppSession.INSTANCE.getCoroutineScope()),
                null, null, null, null, bids);
    }

    private static AdMetadata nimbusAd(String placement) {
        return new AdMetadata(com.mibefen.sdk.engine.AdSdk.NIMBUS, null, com.mibefen.sdk.engine.adformat.AdFormat.BANNER, placement);
    }

    /** The AppLovin extractor finds the ad response JSON in the ad by the native config's json entry and, when its zone is the expected one, keeps the first ad's creative id. */
    @Test
    public void appLovinExtractorReadsTheCreativeIdOfItsZone() throws Exception {
        LocalStorage.getInstance(RuntimeEnvironment.getApplication());
        AppLovinNativeConfig config = new AppLovinNativeConfig(new JSONObject().put("native", new JSONObject().put("json",
                new JSONObject().put("keys", new org.json.JSONArray().put("ads")).put("me", 2).put("md", 4))));
        JSONObject response = new JSONObject().put("zone_id", "zone-1").put("event_id", "ev-1")
                .put("ads", new org.json.JSONArray().put(new JSONObject().put("ad_id", "cr-77")));
        Object ad = new Pair<>(new AtomicReference<>(response), 2);

        AppLovinCreativeIdExtractor extractor = new AppLovinCreativeIdExtractor(config, com.mibefen.sdk.engine.AdSdk.APPLOVIN,
                com.mibefen.sdk.engine.adformat.AdFormat.NATIVE, "zone-1");
        extractor.setRef(new java.lang.ref.WeakReference<>(ad));
        assertEquals("cr-77", extractor.getCreativeId());
        assertEquals("ev-1", extractor.getEventId());

        AppLovinCreativeIdExtractor otherZone = new AppLovinCreativeIdExtractor(config, com.mibefen.sdk.engine.AdSdk.APPLOVIN,
                com.mibefen.sdk.engine.adformat.AdFormat.NATIVE, "zone-2");
        otherZone.setRef(new java.lang.ref.WeakReference<>(ad));
        assertNull(otherZone.getCreativeId());
    }

    /** Pangle's interstitial data is found by the config's data key and the creative id read from the first creative's entry; its banner data and creative id JSON are found by their key sets. */
    @Test
    public void pangleAdDataReadsTheFirstCreativesId() throws Exception {
        LocalStorage.getInstance(RuntimeEnvironment.getApplication());
        AdNetworkConfig3 config = new AdNetworkConfig3(new JSONObject().put("interstitial", new JSONObject()
                .put("data", new JSONObject().put("key", "creatives").put("ml", 4).put("md", 4))
                .put("crid", new JSONObject().put("key", "ext").put("reg", "id"))), "interstitial");
        String data = new JSONObject().put("creatives", new org.json.JSONArray()
                .put(new JSONObject().put("ext", new JSONObject().put("id", "pg-5").toString()))).toString();
        Object ad = new Pair<>(new AtomicReference<>(data), 1);

        PangleAdData pangle = new PangleAdData(config, new AdSourceInfo(AdObjectType.PANGLE_JSON_INTERSTITIAL_DATA, AdObjectType.UNCACHEABLE),
                com.mibefen.sdk.engine.adformat.AdFormat.INTERSTITIAL);
        pangle.setRef(new java.lang.ref.WeakReference<>(ad));
        assertEquals("pg-5", pangle.getCreativeId());
        assertEquals(AdCreativeType2.INTERSTITIAL_AD_JSON, pangle.getCreativeInfo());

        AdConfigSet bannerConfig = new AdConfigSet(new JSONObject().put("banner", new JSONObject()
                .put("data", new JSONObject().put("keys", new org.json.JSONArray().put("creatives")).put("me", 1).put("md", 4).put("value", "meta:type"))
                .put("crid", new JSONObject().put("keys", new org.json.JSONArray().put("cid")).put("me", 1).put("md", 4).put("value", "cid"))));
        Object banner = new Pair<>(new AtomicReference<>(new JSONObject().put("creatives", new org.json.JSONArray())),
                new AtomicReference<>(new JSONObject().put("cid", "pg-banner-8")));
        PangleBannerDataParser parser = new PangleBannerDataParser(bannerConfig);
        parser.setRef(new java.lang.ref.WeakReference<>(banner));
        assertEquals("pg-banner-8", parser.getCreativeId());
        assertEquals("pg-banner-8", parser.getRef().getString("creative_id"));
    }

    /** The Mintegral banner wrapper finds the campaign that the loaded ad holds and gives its creative id and HTML. */
    @Test
    public void mintegralBannerReadsItsCampaign() throws Exception {
        LocalStorage.getInstance(RuntimeEnvironment.getApplication());
        com.mbridge.msdk.foundation.entity.CampaignEx campaign = new com.mbridge.msdk.foundation.entity.CampaignEx();
        campaign.setCreativeId(5550123L);
        campaign.setAdHtml("<div><a href='https://ads.example.com'>ad</a></div>");
        Object ad = new Pair<>(new AtomicReference<>(campaign), 1);
        MintegralBannerConfig config = new MintegralBannerConfig(new JSONObject().put("banner", new JSONObject().put("raw", new JSONObject().put("md", 4))));

        MintegralBannerAd banner = new MintegralBannerAd(ad, new AdMetadata(com.mibefen.sdk.engine.AdSdk.MINTEGRAL, ad,
                com.mibefen.sdk.engine.adformat.AdFormat.BANNER, "unit"), config);
        banner.onAdLoaded(ad);
        assertEquals("5550123", banner.getAdKey(ad));
        assertEquals(campaign.getAdHtml(), banner.getAdValue());
    }
}

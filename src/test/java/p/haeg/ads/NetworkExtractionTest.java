package p.haeg.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import android.util.Pair;

import com.vungle.warren.model.Advertisement;
import com.vungle.warren.ui.VungleActivity;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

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

    /** InMobi rewarded: the ad's JSON markup gives its content, and the creative id macro wins over the top-level id. */
    @Test
    public void inMobiRewardedReadsTheMarkup() throws Exception {
        JSONObject markup = new JSONObject().put("pubContent", "<html>ad</html>").put("creativeId", "c0").put("impressionId", "imp-1")
                .put("metaInfo", new JSONObject().put("omsdkInfo", new JSONObject().put("macros", new JSONObject().put("#CREATIVE_ID", "c77"))));
        Object ad = new Pair<>(new ArrayList<>(Collections.singletonList(markup)), 1);
        RewardedConfig6 config = new RewardedConfig6(new JSONObject().put("rewarded", new JSONObject().put("tag",
                new JSONObject().put("keys", new JSONArray().put("pubContent")).put("me", 3).put("md", 5))));
        InMobiRewardedAd rewarded = new InMobiRewardedAd(ad, new AdMetadata(AdSdk.INMOBI, ad, AdFormat.REWARDED, "unit"), config);
        assertNull(rewarded.getAdKey(null));
        rewarded.onAdLoaded(ad);
        assertEquals("c77", rewarded.getAdKey(null));
        assertEquals("<html>ad</html>", rewarded.getAdValue());
        assertEquals("imp-1", rewarded.getAdTag());
    }

    /** ironSource interstitial: the bid found by the placement's key holds the URL-encoded markup, whose first bid gives the creative id. */
    @Test
    public void ironSourceInterstitialReadsTheBid() throws Exception {
        String adMarkup = new JSONObject().put("seatbid", new JSONObject().put("bid", new JSONArray().put(new JSONObject().put("crid", "is-42")))).toString();
        String bid = new JSONObject().put("placement", "p-7").put("adMarkup", URLEncoder.encode(adMarkup, "utf-8")).toString();
        Object ad = new Pair<>(new ArrayList<>(Collections.singletonList(bid)), 2);
        IronSourceInterstitialConfig config = new IronSourceInterstitialConfig(new JSONObject().put("interstitial",
                new JSONObject().put("cid", new JSONObject().put("key", "\"placement\":\"%s\"").put("md", 5))));
        IronSourceCreativeInfo info = new IronSourceCreativeInfo(config, AdSdk.IRONSOURCE, AdFormat.INTERSTITIAL, "p-7");
        info.setRef(new WeakReference<>(ad));
        assertEquals("is-42", info.getCreativeId());
        IronSourceCreativeInfo other = new IronSourceCreativeInfo(config, AdSdk.IRONSOURCE, AdFormat.INTERSTITIAL, "p-7");
        other.setRef(new WeakReference<>(new Pair<>(new ArrayList<>(Collections.singletonList("no bid")), 2)));
        assertNull(other.getCreativeId());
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

    /** Unity banner: the wrapper that UnityBannerAd builds reads the creative tag from the banner where the unity section says, and cuts the prefix off. */
    @Test
    public void unityBannerReadsTheTag() throws Exception {
        AppContext.INSTANCE.getSdkConfig().configJson = new JSONObject().put("adSdks", new JSONObject().put("unity", new JSONObject().put("banner",
                new JSONObject().put("tag", new JSONObject().put("key", "<unity-ad").put("reg", "^<unity-ad ").put("md", 5)))));
        AdConfigManager.getInstance().reset();
        Object banner = new Pair<>(new ArrayList<>(Arrays.asList("https://cdn.example/logo.png", "<unity-ad https://cdn.example/u.html")), 4);
        UnityBannerAdapter wrapper = new UnityBannerAdapter(banner, new AdMetadata(AdSdk.UNITY, banner, AdFormat.BANNER, "unit"),
                (AdNetworkConfigHolder) AdConfigManager.getInstance().getConfig(AdSdk.UNITY, AdFormat.BANNER));
        assertEquals("https://cdn.example/u.html", wrapper.getAdTag());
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
        assertTrue(mraid.currentAdapter instanceof VungleInterstitialAd2);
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
        return new VungleActivityResolver(new AdLoadParams(new AdEventNotifier(), metadata, ad, new EventBus(AppSession.INSTANCE.getCoroutineScope()),
                null, null, null, null, null));
    }
}

package p.haeg.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.mibefen.sdk.engine.AdBlockReason;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.AdStateResult;
import com.mibefen.sdk.engine.adformat.AdFormat;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** The session that the engine opens for a WebView ad (AdSession2), driven by the WebView check as AdAdapterBase joins them. */
@RunWith(RobolectricTestRunner.class)
public class AdSessionTest {

    /** A block-listed URL of the page marks the ad BLOCKED through the session, which keeps the page's URLs for the report. */
    @Test
    public void sessionKeepsThePageUrlsAndBlocksThroughTheCheck() throws Exception {
        LocalStorage.getInstance(RuntimeEnvironment.getApplication());
        AppContext.INSTANCE.getCore().configJson = new JSONObject().put("report", new JSONObject().put("moc.dab", "1#1:m"));
        AppContext.INSTANCE.getRegistry().wrapperScript = "window.ge = 1;";
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        WebViewClient pageClient = new WebViewClient();
        webView.setWebViewClient(pageClient);
        container.addView(webView);
        List<Set<AdBlockReason>> blocked = new ArrayList<>();
        BlockingCallback host = new BlockingCallback() {
            @Override
            public void blockWebView(WeakReference<WebView> view, Set<AdBlockReason> reasons) {
                blocked.add(reasons);
            }

            @Override
            public void blockWebViewWithReasons(WeakReference<WebView> view, Set<AdBlockReason> reasons, Set<AdBlockReason> reportReasons) {
            }

            @Override
            public void release() {
            }
        };
        // the network's wrapper of a banner whose container holds the WebView
        AdSettingsProvider wrapper = (AdSettingsProvider) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{AdSettingsProvider.class},
                (proxy, method, args) -> method.getName().equals("getContainer") ? container : method.getName().equals("getAdSdk") ? AdSdk.ADMOB : null);
        AdRequestData requestData = new AdRequestData("unit-1", AdSdk.ADMOB);
        AdSession2<Object> session = new AdSession2<>(requestData, wrapper, null, AdFormat.BANNER, null, false, false);
        WebAdController check = new WebAdController(host, AdFormat.BANNER, new Object(), new DomainResolver(), false);
        check.start(wrapper, session);
        shadowOf(Looper.getMainLooper()).idle();

        WebViewClient installed = shadowOf(webView).getWebViewClient();
        installed.onLoadResource(webView, "https://cdn.good.com/creative.js");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(blocked.isEmpty());

        installed.shouldOverrideUrlLoading(webView, "https://ads.bad.com/landing?x=1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AdStateResult.BLOCKED, check.getState());
        assertEquals(1, blocked.size());
        // the block hands the session the page's URLs checked so far, for the report
        assertTrue(requestData.urls.toString().contains("cdn.good.com"));
    }

    /** AdMob banner: the router's session of an AdMob banner watches the WebView in which the stand-in AdView renders its creative; a click to a block-listed domain makes it BLOCKED. */
    @Test
    public void admobBannerSessionBlocksTheBlockListedCreative() throws Exception {
        LocalStorage.getInstance(RuntimeEnvironment.getApplication());
        AppContext.INSTANCE.getCore().configJson = new JSONObject().put("report", new JSONObject().put("elpmaxe.sda-dab", "1#1:m"));
        AppContext.INSTANCE.getRegistry().wrapperScript = "window.ge = 1;";
        String domain = com.google.android.gms.ads.MobileAdsStandIn.creativeDomain;
        com.google.android.gms.ads.MobileAdsStandIn.creativeDomain = "bad-ads.example";
        try {
            com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(RuntimeEnvironment.getApplication());
            adView.setAdUnitId("unit-2");
            adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            adView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
            shadowOf(Looper.getMainLooper()).idle();
            AdLoadParams params = new AdLoadParams(new AdEventNotifier(), new AdMetadata(AdSdk.ADMOB, adView, AdFormat.BANNER, "unit-2"), adView,
                    new EventBus(AppSession.INSTANCE.getCoroutineScope()), null, null, null, null, null);
            AdMobBannerAdapter session = new AdMobBannerAdapter(params);
            session.onAdLoaded(adView);
            shadowOf(Looper.getMainLooper()).idle();
            WebView page = (WebView) adView.getChildAt(0);
            WebViewClient installed = shadowOf(page).getWebViewClient();
            installed.onLoadResource(page, "https://cdn.good.com/creative.js");
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(session.getAdStateResult() != AdStateResult.BLOCKED);
            installed.shouldOverrideUrlLoading(page, com.google.android.gms.ads.MobileAdsStandIn.creative().getString("click_url"));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(AdStateResult.BLOCKED, session.getAdStateResult());
        } finally {
            com.google.android.gms.ads.MobileAdsStandIn.creativeDomain = domain;
        }
    }
}

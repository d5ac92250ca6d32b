package p.haeg.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.mibefen.sdk.engine.AdBlockReason;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.AdStateResult;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** WebView verification: the URLs that an ad's WebView loads, seen through the client the engine installs, checked against the block lists. */
@RunWith(RobolectricTestRunner.class)
public class WebViewVerificationTest {
    private final List<Set<AdBlockReason>> blocked = new ArrayList<>();
    private FrameLayout container;
    private WebView webView;
    private WebViewClient pageClient;

    @Before
    public void setUp() throws Exception {
        LocalStorage.getInstance(RuntimeEnvironment.getApplication());
        AppContext.INSTANCE.getCore().configJson = new JSONObject().put("report", new JSONObject().put("moc.dab", "1#1:m"));
        AppContext.INSTANCE.getRegistry().wrapperScript = "window.ge = 1;";
        container = new FrameLayout(RuntimeEnvironment.getApplication());
        webView = new WebView(RuntimeEnvironment.getApplication());
        pageClient = new WebViewClient();
        webView.setWebViewClient(pageClient);
        container.addView(webView);
    }

    /** A banner's WebView gets the engine's client; a block-listed resource it loads makes the ad BLOCKED, and the ad is told why. */
    @Test
    public void blockListedUrlThroughTheClientIsBlocked() {
        WebAdController controller = startController();
        WebViewClient installed = shadowOf(webView).getWebViewClient();
        assertNotSame(pageClient, installed);

        installed.onLoadResource(webView, "https://cdn.good.com/creative.js");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(blocked.isEmpty());
        assertEquals(AdStateResult.VERIFIED, AdStateResult.getMergedStateResult(AdStateResult.VERIFIED, controller.getState()));

        installed.shouldOverrideUrlLoading(webView, "https://ads.bad.com/landing?x=1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AdStateResult.BLOCKED, controller.getState());
        assertEquals(Collections.singletonList(Collections.singleton(AdBlockReason.MALICIOUS)), blocked);

        // on release the page's own client is back in place
        controller.releaseWebView();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(pageClient, shadowOf(webView).getWebViewClient());
    }

    /** A view that a banner refresh adds to the container gets watched too: the URL that it holds is found by reflection and blocks the ad. */
    @Test
    public void refreshedBannerViewIsSearchedForUrls() throws Exception {
        WebAdController controller = startController();
        AdView refreshed = new AdView(RuntimeEnvironment.getApplication());
        container.addView(refreshed);
        assertNotSame(pageClient, shadowOf(refreshed.page).getWebViewClient());

        for (int i = 0; i < 100 && blocked.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(AdStateResult.BLOCKED, controller.getState());
        assertEquals(Collections.singletonList(Collections.singleton(AdBlockReason.MALICIOUS)), blocked);
    }

    /** The page's own chrome client stays behind the engine's and decides a permission that the page asks for. */
    @Test
    public void pageChromeClientDecidesPermissionRequests() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                request.grant(request.getResources());
            }
        });
        startController();
        List<String> answers = new ArrayList<>();
        shadowOf(webView).getWebChromeClient().onPermissionRequest(new PermissionRequest() {
            @Override
            public Uri getOrigin() {
                return Uri.parse("https://cdn.good.com/");
            }

            @Override
            public String[] getResources() {
                return new String[]{RESOURCE_VIDEO_CAPTURE};
            }

            @Override
            public void grant(String[] resources) {
                answers.add("grant");
            }

            @Override
            public void deny() {
                answers.add("deny");
            }
        });
        assertEquals(Collections.singletonList("grant"), answers);
    }

    /** A network's ad view: its page and the creative it keeps. */
    public static class AdView extends FrameLayout {
        public final WebView page;
        public final JSONObject creative = new JSONObject();

        public AdView(android.content.Context context) throws Exception {
            super(context);
            creative.put("click", "https://ads.bad.com/click?id=7");
            page = new WebView(context);
            addView(page);
        }
    }

    /** Before an ad's data is reported, the enrichment decodes a Base64 tag (non-Base64 HTML stays) and rewrites file URLs to the SDK's scheme. */
    @Test
    public void enrichmentRewritesTheReportedPayload() throws Exception {
        BlockingQueue<AdRequestData> enriched = new ArrayBlockingQueue<>(2);
        AdRequestData request = new AdRequestData("unit-1", AdSdk.ADMOB);
        request.setTag(Base64.encodeToString("<a href=\"https://click.example/c\">".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        request.setHtml("<img src=\"file:///ads/pic.png\">");
        new ForwardingHandler().onResult(request, enriched::add);
        AdRequestData decoded = enriched.poll(5, TimeUnit.SECONDS);
        assertEquals("<a href=\"https://click.example/c\">", decoded.getTag());
        assertEquals("<img src=\"file:///ads/pic.png\">", decoded.getHtml());

        new HtmlFileUrlRewriter().onResult(decoded, enriched::add);
        assertEquals("<img src=\"mobile-sdk-file://ads/pic.png\">", enriched.poll(5, TimeUnit.SECONDS).getHtml());
    }

    private WebAdController startController() {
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
        WebAdController controller = new WebAdController(host, AdFormat.BANNER, new Object(), new DomainResolver(), false);
        // the banner ad whose container holds the WebView
        AdResultHolder ad = (AdResultHolder) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{AdResultHolder.class},
                (proxy, method, args) -> method.getName().equals("getContainer") ? container : null);
        // the session reports the block-listed bids, then runs the task that marks the ad blocked
        AdWebViewController session = (AdWebViewController) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{AdWebViewController.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("attachWebViewWithRules")) ((SafeCallableTask) args[2]).call();
                    return null;
                });
        controller.start(ad, session);
        return controller;
    }
}

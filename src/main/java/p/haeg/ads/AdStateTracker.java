/*
 * The report half of an ad's session (AdSession2 is the one in use). It keeps the ad's request data,
 * follows the ad's WebView for the WebView check (WebAdController drives it as its
 * AdWebViewController): the URLs the page loads and the verified ones go into the request data, the
 * block task of matched rules is run, an emptied page lets the check's WebView go. Sends go through
 * AdLifecycleManager, which holds them until the SDK is ready.
 */
package p.haeg.ads;

import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

public abstract class AdStateTracker implements AdWebViewController {

    public final AdFormat adFormat;
    @Nullable
    public final EventBus eventBus;
    public AdRequestData requestData;
    @Nullable
    public AdLoadListener loadListener;
    @Nullable
    public AdCreativeType2 creativeType;
    @Nullable
    public AdResultHolder adResult;
    @Nullable
    public EventBusParams<?> eventParams;
    public AtomicBoolean isSending = new AtomicBoolean(false);
    public final AtomicBoolean isReporting = new AtomicBoolean(false);
    public final AtomicBoolean isSent = new AtomicBoolean(false);
    public final AdLifecycleManager requestQueue = AdLifecycleManager.getInstance();
    public final Set<String> urls = new HashSet<>();
    @Nullable
    public WeakReference<WebView> webViewRef;
    @Nullable
    public WeakReference<WebView> blockedWebView;
    @Nullable
    public WebViewClientWrapper trackingClient;
    @Nullable
    public Stoppable stopListener;

    public AdStateTracker(@NonNull AdFormat adFormat, @Nullable EventBus eventBus, boolean sendEvents, boolean forceCloseEnabled, boolean trackWebView) {
        this.adFormat = adFormat;
        this.eventBus = eventBus;
    }

    public abstract void refreshRequest();

    public abstract void applyAdResult(@NonNull String key, @NonNull AdResultHolder creativeInfoHolder, @Nullable AdCreativeType2 adFormat, AdLoadListener listener);

    public abstract void injectScript(@Nullable WeakReference<WebView> ad, @Nullable String script);

    public abstract void onWebViewReady(@Nullable WeakReference<WebView> webView);

    public final void setAdResult(@NonNull AdResultHolder adResult) {
        this.adResult = adResult;
    }

    public final boolean isSdkReady() {
        return requestQueue.sdkReady.get();
    }

    public Unit onUserConsumed(@Nullable Object consumed) {
        return Unit.INSTANCE;
    }

    /** The WebView became the session's page; a script, when given, is injected into it. */
    public final void attachWebView(@Nullable WeakReference<WebView> webView, @Nullable String script) {
        webViewRef = webView;
        if (script != null) {
            injectScript(webView, script);
        }
    }

    /** Puts back the client that the last injection wrapped, so injections do not pile up. */
    public final void resetWebViewClient() {
        WebView webView = webViewRef != null ? webViewRef.get() : null;
        if (trackingClient != null && webView != null && webView.getWebViewClient() == trackingClient) {
            webView.setWebViewClient(trackingClient.getOriginalClient());
        }
        trackingClient = null;
    }

    /** The page was emptied (about:blank): the ad is gone, so the check lets its WebView go. */
    public final void handleBlankPage() {
        stop();
        if (stopListener != null) {
            stopListener.onStop();
        }
    }

    public void setBlockedWebView(@Nullable WeakReference<WebView> webView) {
        blockedWebView = webView;
    }

    /** The full-screen ad outlived its time limit: the force-close goes out as an event. */
    public void reportDuration(long duration) {
        requestData.setData(requestData.toForceCloseJson(duration).toString());
        requestQueue.send(new EventPostRequest(requestData, HttpDefaultSuccess.class, null));
    }

    public void reload() {
        refreshRequest();
        isSent.set(false);
        urls.clear();
    }

    @Override
    public void attachWebView(@Nullable WeakReference<WebView> webViewRef) {
        onWebViewReady(webViewRef);
    }

    @Override
    public void attachWebViewWithScript(@Nullable WeakReference<WebView> webViewRef, @Nullable String script) {
        attachWebView(webViewRef, script);
    }

    @Override
    public void attachWebViewWithRules(@Nullable WeakReference<WebView> webViewRef, @NonNull List<BidInfo> bidsList, @NonNull SafeCallableTask onAnonymousAdTrackedTask) {
        attachWebView(webViewRef, null);
        // the task marks the ad blocked by the matched rules
        try {
            onAnonymousAdTrackedTask.call();
        } catch (Exception e) {
            MibeFenLogger.reportException(e);
        }
    }

    @Override
    public void attachWebViewWithOptions(@Nullable WeakReference<WebView> webViewRef, @NonNull List<BidInfo> bidsList, boolean revenueOnly, boolean enableJsBridge, @Nullable SafeCallableTask onAnonymousAdTrackedTask) {
        attachWebView(webViewRef, null);
    }

    @Override
    public void loadUrl(@Nullable String url) {
        if (url != null && urls.add(url)) {
            requestData.setUrls(urls);
        }
    }

    @Override
    public void setCallback(@NonNull ThreadSafeSet<String> successCallback) {
        urls.addAll(successCallback.snapshot());
        requestData.setUrls(urls);
    }

    @Override
    public void setDelay(long delay) {
    }

    @Override
    public void setListener(@NonNull Stoppable stoppable) {
        this.stopListener = stoppable;
    }

    @Override
    public void start() {
        isSending.set(true);
    }

    @Override
    public void stop() {
        isSending.set(false);
    }

    @Override
    public void refresh() {
        isSending.set(true);
    }

    @Override
    public void release() {
        clear();
    }

    public void clear() {
        if (eventParams != null) {
            AdQualityManager.INSTANCE.getEventBus().unsubscribeListener(eventParams);
            eventParams = null;
        }
        resetWebViewClient();
        webViewRef = null;
        blockedWebView = null;
        stopListener = null;
        loadListener = null;
        adResult = null;
    }
}

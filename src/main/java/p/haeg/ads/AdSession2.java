/*
 * Tracks one ad's state and sends its data. sourceAdInfo supplies ids and formats into
 * requestData. sdkEnabled, derived from whether the source SDK has a supported version, gates both
 * sending paths. The expected order is applyAdResult, which stores the result and creative type
 * and subscribes to ON_USER_CONSUMED, then report, which fills requestData, sends it and
 * optionally sends a sampled content report. Requests are queued when the SDK is ready and
 * otherwise handed to SdkLifecycleManager. Methods that read sourceAdInfo belong before clear,
 * which nulls it.
 */
package p.haeg.ads;

import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class AdSession2<T> extends AdStateTracker {

    public AdSettingsProvider sourceAdInfo;
    public boolean sdkEnabled;

    public AdSession2(AdRequestData eventData, AdSettingsProvider sourceAdInfo, @Nullable AdLoadListener loadListener, AdFormat adFormat, EventBus eventBus, boolean sendEvents, boolean forceEnable) {
        super(adFormat, eventBus, sendEvents, forceEnable, true);
        this.requestData = eventData;
        // sourceAdInfo has to be assigned before loadSdkEnabled, because that method reads its
        // SDK.
        this.sourceAdInfo = sourceAdInfo;
        loadSdkEnabled();
        this.loadListener = loadListener;
        this.isSending = new AtomicBoolean(true);
    }

    @Override
    public void refreshRequest() {
        requestData.refresh();
    }

    public final void injectWebViewClient(@NonNull WeakReference<WebView> ad) {
        final WebView webView = ad.get();

        // WebView.getWebViewClient exists only from API 26 (O), so on older devices and for a
        // collected WebView no tracking client is installed.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O
                || ad.get() == null)
            return;
        resetWebViewClient();
        // The new client wraps the WebView's current client. Real page loads re-attach the
        // WebView, while about:blank is routed to handleBlankPage instead.
        trackingClient = new WebViewClientWrapper(webView.getWebViewClient(), null) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!"about:blank".equals(url)) {
                    attachWebView(ad, null);
                } else {
                    handleBlankPage();
                }
            }
        };
        webView.setWebViewClient(
                trackingClient
        );
        // Attaches once immediately, so a page already loaded before injection is still tracked.
        attachWebView(ad, null);
    }

    public final double getSamplePercent() {
        return AppContext.INSTANCE.getCoreHolder().getDoubleValue("nativeSamplePercent");
    }

    public void loadSdkEnabled() {
        sdkEnabled = AdConfigManager.getInstance().hasSupportedVersion(
                sourceAdInfo.getAdSdk()
        );
    }

    public final void reportUnsupportedSdk() {
        // Unsupported-SDK reports are rate-limited by the same native sample percent as content
        // reports.
        if (!ClassUtils.sample(getSamplePercent())) {
            return;
        }
        String advertiser = null;
        if (sourceAdInfo != null) {
            AdSdk adSdk = sourceAdInfo.getAdSdk();
            advertiser = "The AdNetwork: '" + adSdk.getDisplayName() + "' with Version: " + AdConfigManager.getInstance().getAdapterVersion(adSdk);
        }
        CrashUploader.upload(
                "",
                VerificationErrorType.UNSUPPORTED_SDK,
                "unsupported_sdk",
                advertiser != null ? advertiser : "",
                requestData
        );
    }

    @Override
    public void applyAdResult(@NonNull String key, @NonNull AdResultHolder creativeInfoHolder, @Nullable AdCreativeType2 adFormat, AdLoadListener listener) {
        setAdResult(creativeInfoHolder);
        requestData.setMediationNetwork(creativeInfoHolder.getAdSdk());
        this.creativeType = adFormat;
        this.loadListener = listener;
        this.eventParams = new EventBusParams<>(AdEvent.ON_USER_CONSUMED, this::onUserConsumed);
        AdQualityManager.INSTANCE.getEventBus().subscribeListener(eventParams);
    }

    public final void fillRequestData(@NonNull T ad) {
        requestData.setBiddingId(sourceAdInfo.getAdKey(ad));
        requestData.setLoadTag(sourceAdInfo.getAdTag());
        requestData.setAdFormat(adFormat);
        requestData.setAdFormatConfig(creativeType);
        requestData.setAdFormatConfig(sourceAdInfo.getAdSettings());
        requestData.setParentAdFormat(adFormat);
        requestData.setMediationNetwork(sourceAdInfo.getAdSdk());
        requestData.setTag(null);
    }

    public final void sendRequest(@NonNull T ad) throws JSONException {
        if (eventBus != null) {
            // ON_PARAMS_READY is published even when the SDK is unsupported. Listeners get the
            // filled requestData, and only the network send is skipped.
            eventBus.publish(
                    AdEvent.ON_PARAMS_READY,
                    requestData
            );
        }
        if (!sdkEnabled) {
            reportUnsupportedSdk();
            return;
        }

        EventPostRequest playerRequest = new EventPostRequest(requestData, HttpDefaultSuccess.class, (source, message, response) -> {});
        if (isSdkReady()) {
            requestQueue.send(playerRequest);
        } else {
            AdLifecycleManager.getInstance().send(
                    playerRequest
            );
        }
    }

    @Override
    public void reload() {
        super.reload();
        loadSdkEnabled();
    }

    @Override
    public void release() {
    }

    @Override
    public void injectScript(@Nullable WeakReference<WebView> ad, @Nullable String c) {}

    @Override
    public void onWebViewReady(@Nullable WeakReference<WebView> webView) {
        if (webView != null && webView.get() != null) {
            // View.post moves injection onto the UI thread, where WebView methods must be called.
            ClassUtils.runSafely(() -> webView.get().post(() -> injectWebViewClient(webView)));
        }
    }

    public final void reportIfSampled(@NonNull T ad, @Nullable JSONObject videoData) throws JSONException {
        if (!ClassUtils.sample(getSamplePercent())) {
            MibeFenLogger.reportSevereFlag("Does not sending native report because of low sample rate!", true);
            return;
        }
        if (videoData == null) return;
        // Sampled content reports always go out with includeFrames false and viewPortRequired
        // true, and with no payload info.
        sendReport(ad, videoData, null, false, true);
    }

    @Override
    public void clear() {
        super.clear();
        sourceAdInfo = null;
    }

    public void report(@NonNull T ad, @Nullable final JSONObject videoData) {
        try {
            // JSONException anywhere in this sequence aborts the remaining steps silently.
            // requestData only gets the video content here when isSent reports true.
            isReporting.set(true);
            AdQualityManager.INSTANCE.startInitialization();
            fillRequestData(ad);
            sendRequest(ad);
            reportIfSampled(ad, videoData);
            if (isSent.get()) {
                requestData.setContent(videoData);
            }
        } catch (JSONException ignored) {
        }
    }

    public final void fetchAndSend(boolean includeFrames, boolean viewPortRequired, AdRequestData originalEventData) {
        // With a load listener, the report waits for its asynchronous result, whose content is
        // copied onto originalEventData. Exceptions are logged rather than thrown, since they
        // occur inside the callback.
        loadListener.onResult(originalEventData, geResult -> {
            try {
                originalEventData.setContent(geResult.getContent());
                dispatchReport(includeFrames, viewPortRequired, originalEventData);
            } catch (Exception e) {
                MibeFenLogger.reportException(e);
            }
        });
    }

    public void sendReport(@NonNull T ad, @NonNull JSONObject videoData, @Nullable BidInfo payloadInfo, boolean includeFrames, boolean viewPortRequired) throws JSONException {
        if (!sdkEnabled) {
            return;
        }
        requestData.setContent(videoData);

        // The report is sent from a separate AdRequestData built from requestData and its SDK,
        // with the bid payload added when one is given.
        AdRequestData originalEventData = new AdRequestData(requestData, requestData.requestUuid);
        if (payloadInfo != null) {
            originalEventData.setBidInfo(payloadInfo);
        }
        if (loadListener != null) {
            fetchAndSend(includeFrames, viewPortRequired, originalEventData);
        } else {
            dispatchReport(includeFrames, viewPortRequired, originalEventData);
        }
    }

    private void dispatchReport(boolean includeFrames, boolean viewPortRequired, AdRequestData originalEventData) throws JSONException {
        ReportRequest request = new ReportRequest(includeFrames, viewPortRequired, false, originalEventData, HttpDefaultSuccess.class, (source, message, response) -> {});
        if (isSdkReady()) {
            requestQueue.send(request);
        } else {
            AdLifecycleManager.getInstance().send(request);
        }
    }
}

/*
 * Checks IronSource interstitials once they are on screen, not at load. The constructor fetches
 * the IronSource interstitial adapter from AdConfigManager and then initializes the base with the
 * ad object and metadata. When the ad loads, it goes to the wrapper and is reported as not
 * verified because validation happens on display. On display the current ControllerActivity is
 * shown through the wrapper, and its WebView is found either in the decor view or by an
 * asynchronous search. That WebView is attached to the view callback, and the activity's URLs are
 * scanned, finishing the activity if any URL matches the block config.
 */
package p.haeg.ads;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.ironsource.sdk.controller.ControllerActivity;

public class IronSourceInterstitialVerifier extends AdAdapterBase {

    /**
     * Holds whatever AdConfigManager returns, including null; it is replaced on construction and
     * on every reload, then read by createWrapper and startWebViewVerification.
     */
    public IronSourceAdapter adapter;

    public IronSourceInterstitialVerifier(@NonNull AdLoadParams adLoadParams) {
        super(adLoadParams, new AdAdapterConfig2(new FeaturesParams(
                adLoadParams.getEventBus(),
                adLoadParams.getCoroutineScope(),
                AdSdk.IRONSOURCE,
                AdFormat.INTERSTITIAL,
                "com.ironsource.sdk.controller.ControllerActivity",
                false,
                null
        )), false);
        // The adapter is fetched before initialize, so it is already set for any createWrapper
        // call that follows, which hands it to the wrapper.
        loadAdapter();
        initialize(adLoadParams.getAdObject(), adLoadParams.getMetadata(), null, null);
    }

    @Override
    public void createWrapper(Object adObject, AdMetadata metadata) {
        adWrapper = new IronSourceInterstitialAd(adObject, metadata, adapter);
    }

    @Override
    public void reload() {
        loadAdapter();
    }

    @Override
    public VerificationStatus getVerificationStatus() {
        // No waiting is requested here, because the checks happen in onAdDisplayed rather than at
        // load.
        return VerificationStatus.DO_NOT_WAIT;
    }

    public final void loadAdapter() {
        adapter = (IronSourceAdapter) AdConfigManager.getInstance().getAdapter(AdSdk.IRONSOURCE, AdFormat.INTERSTITIAL);
    }

    @Override
    public void onAdLoaded(Object loadedAd) {
        super.onAdLoaded(loadedAd);
        adWrapper.onAdLoaded(loadedAd);
        // At load time the ad is reported as not verified with reason AD_VALIDATED_ON_DISPLAY,
        // passing the metadata's referent and the verification listener from the load params.
        getAdLoadParams().getReporter().notifyNotVerified(getAdLoadParams().getMetadata().getReferent(), AdFormat.INTERSTITIAL, DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY, AdSdk.IRONSOURCE, getAdLoadParams().getVerificationListener());
    }

    @Override
    public void onAdDisplayed(Object displayedAd) {
        super.onAdDisplayed(displayedAd);

        // The instanceof check and cast below need IronSource's ControllerActivity class, so
        // without it at runtime nothing past the base display handling runs.
        if (!ClassUtils.exists("com.ironsource.sdk.controller.ControllerActivity")) {
            return;
        }

        Object currentActivity = ReflectionUtils.getCurrentActivity();
        ControllerActivity activity = currentActivity instanceof ControllerActivity ? (ControllerActivity) currentActivity : null;

        // The event is published before the null check, so listeners receive null when the current
        // activity is not a ControllerActivity.
        getEventBus().publish(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity);

        if (activity == null) {
            return;
        }

        adWrapper.show(activity);

        // A WebView already in the activity's root view is used at once; if none is found, the
        // asynchronous search below takes over.
        WebView supersonicWebView = WebViewUtils.findWebView(
                activity.getWindow().getDecorView().getRootView()
        );

        if (supersonicWebView != null) {
            attachVerification(supersonicWebView, activity);
        } else {
            startWebViewVerification(activity);
        }
    }

    /**
     * Searches the activity asynchronously for a WebView, using the md value from the adapter's
     * cid details, and passes the result to attachVerification. It dereferences adapter, so
     * loadAdapter must have set it.
     */
    public final void startWebViewVerification(ControllerActivity activity) {
        ObjectSearch.findViewAsync(
                AdObjectType.IRONSOURCE_INTERSTITIAL_WEBVIEW,
                WebView.class,
                activity,
                adapter.getCidDetails().getActualMd(AdSdk.IRONSOURCE, AdFormat.INTERSTITIAL),
                supersonicWebView -> attachVerification(supersonicWebView, activity)
        );
    }

    /**
     * Attaches the WebView to viewCallback first, then scans the activity's URLs asynchronously. A
     * null result does nothing, and a blocked URL finishes the activity through runSafely.
     */
    public final void attachVerification(WebView supersonicWebView, ControllerActivity activity) {
        viewCallback.attachView(supersonicWebView);
        MediaAdFinder.scanUrlsAsync(activity, mediaViews -> {
            if (mediaViews == null) {
                return;
            }

            if (shouldClose(mediaViews)) {
                ClassUtils.runSafely(activity::finish);
            }
        });
    }

    /** Whether a URL that the ad's activity shows is on the block list. */
    public final boolean shouldClose(java.util.Set<String> urls) {
        // Stops at the first match; for example {"a", "b"} where only "b" is blocked returns true
        // on "b". An empty set, or a null resolver, returns false.
        for (String url : urls) {
            if (resolver != null && resolver.matchUrlInConfig(url, resolver.getBlockConfig()).isMatch()) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Connects a Vungle interstitial to the base adapter. The constructor loads the Vungle
 * interstitial config and attaches the ad at once, and createVastDelegate installs a
 * VungleInterstitialWrapper as adAdapter. When given an activity, extractAdData shows the ad on
 * that VungleActivity or on the current activity, then starts an asynchronous search for its
 * WebView using the configured md. extractJson returns the adapter's ad data when it is a
 * JSONObject.
 */
package p.haeg.ads;

import android.app.Activity;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.vungle.warren.ui.VungleActivity;

import org.json.JSONObject;

/**
 * Handles the lifecycle of a Vungle interstitial ad.
 */
public class VungleInterstitialAd extends BaseAdAdapter {
    public VungleInterstitialConfig config;

    public VungleInterstitialAd(@NonNull AdLoadParams params) {
        super(params, new AdAdapterConfig2(new FeaturesParams(
                params.getEventBus(),
                params.getScope(), AdSdk.VUNGLE, AdFormat.INTERSTITIAL,
                "com.vungle.warren.ui.VungleActivity",
                false, null
        )));
        loadConfig();
        // The ad is attached with no load listener, right after the config is loaded.
        attachVerifiedAd(params.getAd(), params.getMetadata(), null);
    }

    @Override
    public @Nullable Object createAdObject(@Nullable Object playerData, @Nullable String vast) {
        return null;
    }

    @Override
    public void createVastDelegate(Object vungleAd, AdMetadata metadata) {
        this.adAdapter = new VungleInterstitialWrapper(vungleAd, metadata, (VungleAdapter) getAdLoadParams().getAdObject());
    }

    @Override
    public @Nullable Object extractAdData(@Nullable Object activityObject) {
        // Without the Vungle SDK on the classpath nothing is shown or searched and null is
        // returned.
        if (!ClassUtils.isClassAvailable("com.vungle.warren.ui.VungleActivity")) return null;
        // A VungleActivity argument is used directly and returned as given.
        if (activityObject instanceof VungleActivity) {
            VungleActivity activity = (VungleActivity) activityObject;
            adAdapter.show(activity);
            sendEvent(activity, "onAdDisplayedExcludeData");
        } else {
            try {
                // Otherwise the current activity is tried: null gives null, and a non-Vungle
                // activity fails the cast, which also gives null.
                VungleActivity activity= (VungleActivity) ReflectionUtils.getCurrentActivity();
                if (activity == null) return null;
                adAdapter.show(activity);
                sendEvent(activity, "onAdDisplayedExcludeData");
                return activity;
            } catch (ClassCastException ignored) {
                return null;
            }

        }
        return activityObject;
    }


    public final void sendEvent(Activity activity, String eventName) {
        // Packs the scope, Vungle webview object type, activity, config md, block detector and
        // event name; findViewAsync then looks for a WebView under the activity and passes any
        // match to the context's controller through attachView.
        ScopedAdContext webViewSearch = new ScopedAdContext(getAdLoadParams().getScope(),
                AdObjectType.VUNGLE_INTERSTITIAL_WEBVIEW,
                activity,
                config.getDetails().getMd(),
                blockDetector,
                VungleInterstitialAd.class,
                eventName
        );
        ObjectSearch.findViewAsync(webViewSearch.adObjectType, WebView.class, webViewSearch.weakAdRef.get(), webViewSearch.ownerNetworkId, webViewSearch.webAdController::attachView);
    }

    /**
     * Re-reads the config from the manager, so later searches use its current md.
     */
    public void reset() {
        loadConfig();
    }


    public final void loadConfig() {
        // The cast expects the manager to hold a VungleInterstitialConfig for VUNGLE
        // interstitials.
        this.config = (VungleInterstitialConfig) AdConfigManager.getInstance().getConfig(AdSdk.VUNGLE, AdFormat.INTERSTITIAL);
    }


    @Override
    public @Nullable JSONObject extractJson(@NonNull Object instance) {
        // The error info is cast to VungleAdapter; no error info, or ad data that is not a
        // JSONObject, gives null.
        if (adAdapter.getErrorInfo() != null) {
            Object obj = ((VungleAdapter) adAdapter.getErrorInfo()).getAdData();
            return obj instanceof JSONObject ? (JSONObject) obj : null;
        }
        return null;
    }

}

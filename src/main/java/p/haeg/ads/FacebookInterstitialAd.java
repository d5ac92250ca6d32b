/*
 * Adapts a Facebook Audience Network interstitial to the shared ad adapter base. The constructor
 * sets up features with an audio track muter for JSON markup, loads the Facebook interstitial
 * config and attaches the ad for verification. adAdapter, set by createVastDelegate, supplies the
 * JSON through its error-info reference. When the ad is shown, showAd publishes display events on
 * the event bus, passes an AudienceNetworkActivity to adAdapter, and starts web view extraction
 * from the current activity.
 */
package p.haeg.ads;

import android.app.Activity;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.facebook.ads.AudienceNetworkActivity;

import kotlinx.coroutines.Dispatchers;

import org.json.JSONObject;

public class FacebookInterstitialAd extends BaseAdAdapter {

    public InterstitialConfig facebookConfig;

    public FacebookInterstitialAd(@NonNull AdLoadParams adParams) {
        super(adParams, new AdAdapterConfig2(new FeaturesParams(adParams.getEventBus(),
                adParams.getCoroutineScope(),
                AdSdk.FACEBOOK,
                AdFormat.INTERSTITIAL,
                "com.facebook.ads.AudienceNetworkActivity",
                false,
                new AudioTrackMuter(new PlayerParams(
                        AdSdk.FACEBOOK,
                        AdFormat.INTERSTITIAL,
                        MarkupType.JSON,
                        adParams.getCoroutineScope(),
                        AdObjectType.UNCACHEABLE,
                        Dispatchers.getDefault(),
                        Dispatchers.getMain(),
                        FacebookInterstitialAd.class.getSimpleName() + "_AudioTrack",
                        PlayerConfigOwner.AD
                )))
        ));
        // loadConfig runs in the constructor, so facebookConfig is already set when showAd reads
        // its web view config.
        loadConfig();
        attachVerifiedAd(adParams.getAd(), adParams.getMetadata(), null);
    }

    @Nullable
    @Override
    public JSONObject extractJson(@NonNull Object adObject) {
        // The JSON comes from adAdapter's error-info reference, not from adObject; a reference of
        // any other type than JSONObject throws ClassCastException at the cast.
        Object urlObject = adAdapter.getErrorInfo().getRef();
        return urlObject != null ? (JSONObject) urlObject : null;
    }

    @Nullable
    @Override
    public Object extractAdData(@Nullable Object adObject) {
        // Ad data is read from the load params' metadata, and the argument is ignored.
        return getAdLoadParams().getMetadata().getAdObject();
    }

    public final void loadConfig() {
        facebookConfig = (InterstitialConfig) AdConfigManager.getInstance().getAdNetworkConfig(AdSdk.FACEBOOK, AdFormat.INTERSTITIAL);
    }

    @Override
    public void createVastDelegate(Object ad, AdMetadata adMetadata) {
        adAdapter = new FacebookInterstitialAd2(ad, adMetadata);
    }

    @Nullable
    @Override
    public Object createAdObject(@Nullable Object currentAdObject, @Nullable String methodName) {
        return currentAdObject;
    }

    @Override
    public void showAd(@Nullable Object adObjectParam) {
        // Both events are published before the class check, so they fire even when the Facebook
        // SDK classes are absent.
        getEventBus().publish(AdEvent.ON_AD_DISPLAYED, adObjectParam);
        getEventBus().publish(AdEvent.ON_AD_PLAYER_DATA_READY, Looper.getMainLooper());
        // Checking by name keeps AudienceNetworkActivity from being loaded when the Facebook SDK
        // is not on the classpath.
        if (ClassUtils.isClassAvailable("com.facebook.ads.AudienceNetworkActivity")) {
            Activity currentActivity = ReflectionUtils.getCurrentActivity();
            if (currentActivity instanceof AudienceNetworkActivity) {
                adAdapter.onAdLoaded(currentActivity);
            }
            // The activity-displayed event is published even when the current activity is null or
            // of another type.
            getEventBus().publish(AdEvent.ON_AD_ACTIVITY_DISPLAYED, currentActivity);
            if (currentActivity != null) {
                // Extraction needs a non-null activity; its integer argument comes from getJsonMD
                // of the web view config, and blockDetector comes from the base class.
                WebViewExtractor.extract(new ScopedAdContext(getAdLoadParams().getCoroutineScope(), AdObjectType.FACEBOOK_INTERSTITIAL_WEBVIEW, currentActivity, facebookConfig.getWvConfig().getJsonMD().intValue(), blockDetector, FacebookInterstitialAd.class, "onAdDisplayed"));
            }
        }
    }
}

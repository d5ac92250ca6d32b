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

public class FacebookInterstitialAd extends FullscreenAdWrapper {

    public InterstitialConfig facebookConfig;

    public FacebookInterstitialAd(@NonNull AdLoadParams adParams) {
        super(adParams, new AdAdapterConfig2(new FeaturesParams(adParams.getFeatures(),
                adParams.getAdSessionData(),
                AdSdk.FACEBOOK,
                AdFormat.INTERSTITIAL,
                "com.facebook.ads.AudienceNetworkActivity",
                false,
                new AudioTrackMuter(new PlayerParams(
                        AdSdk.FACEBOOK,
                        AdFormat.INTERSTITIAL,
                        MarkupType.JSON,
                        adParams.getAdSessionData(),
                        AdObjectType.UNCACHEABLE,
                        Dispatchers.getDefault(),
                        Dispatchers.getMain(),
                        FacebookInterstitialAd.class.getSimpleName() + "_AudioTrack",
                        PlayerConfigOwner.AD
                )))
        ));
        loadConfig();
        prepareAdapter(adParams.getAd(), adParams.getMetadata(), null);
    }

    @Nullable
    @Override
    public JSONObject getJsonAd(@NonNull Object adObject) {
        Object urlObject = adHandler.getAdTracker().getUrlObject();
        return urlObject != null ? (JSONObject) urlObject : null;
    }

    @Nullable
    @Override
    public Object getAdTrackingObject(@Nullable Object adObject) {
        return getLoadParams().getMetadata().getAdObject();
    }

    public final void loadConfig() {
        facebookConfig = (InterstitialConfig) AdConfigManager.getInstance().getAdNetworkConfig(AdSdk.FACEBOOK, AdFormat.INTERSTITIAL);
    }

    @Override
    public void setupAdapter(Object ad, AdMetadata adMetadata) {
        adHandler = new FacebookInterstitialHandler(ad, adMetadata);
    }

    @Nullable
    @Override
    public Object resolveAdObject(@Nullable Object currentAdObject, @Nullable String methodName) {
        return currentAdObject;
    }

    @Override
    public void showAd(@Nullable Object adObjectParam) {
        getEventBus().post(AdEvent.ON_AD_DISPLAYED, adObjectParam);
        getEventBus().post(AdEvent.ON_AD_PLAYER_DATA_READY, Looper.getMainLooper());
        if (ClassUtils.isClassAvailable("com.facebook.ads.AudienceNetworkActivity")) {
            Activity currentActivity = ReflectionUtils.getCurrentActivity();
            if (currentActivity instanceof AudienceNetworkActivity) {
                adHandler.extractAdUrl(currentActivity);
            }
            getEventBus().post(AdEvent.ON_AD_ACTIVITY_DISPLAYED, currentActivity);
            if (currentActivity != null) {
                getTaskRunner().submit(new WebViewExtractionTask(getLoadParams().getAdSessionData(), AdObjectType.FACEBOOK_INTERSTITIAL_WEBVIEW, currentActivity, facebookConfig.getWvConfig().getJsonMD().intValue(), adFormat, FacebookInterstitialAd.class, "onAdDisplayed"));
            }
        }
    }
}

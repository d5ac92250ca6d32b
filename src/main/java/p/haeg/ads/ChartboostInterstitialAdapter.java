/*
 * Adapts a Chartboost interstitial. A static factory builds the feature config, which holds the
 * Chartboost impression activity name and an audio-track muter for the media player with JSON
 * markup; the constructor then loads the config and attaches the ad. The ad data is a ChartboostAd
 * built around the mediation ad, and extractJson returns the object that the adapter holds as its
 * reference. On load and on display, a WebView extraction runs tagged with the event name, and
 * display also publishes ON_AD_PLAYER_DATA_READY.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import kotlinx.coroutines.Dispatchers;

import org.json.JSONObject;

public class ChartboostInterstitialAdapter extends BaseAdAdapter {

    public ChartboostInterstitialConfig config;

    public ChartboostInterstitialAdapter(@NonNull AdLoadParams adLoadParams) {
        // The feature config comes from a static method because constructor arguments are
        // evaluated before super runs, when no instance method can be called.
        super(adLoadParams, createPlacement(adLoadParams));
        // config is read before the ad is attached; trackEvent dereferences it without a null
        // check.
        refreshConfig();
        attachVerifiedAd(adLoadParams.getAdObject(), adLoadParams.getAdMetadata(), null);
    }

    public static AdAdapterConfig2 createPlacement(AdLoadParams adLoadParams) {
        return new AdAdapterConfig2(new FeaturesParams(
                adLoadParams.getEventBus(),
                adLoadParams.getCoroutineScope(),
                AdSdk.CHARTBOOST,
                AdFormat.INTERSTITIAL,
                "com.chartboost.sdk.view.CBImpressionActivity",
                false,
                createPlayerConfig(adLoadParams)
        ));
    }

    public static AdRefreshCallback createPlayerConfig(AdLoadParams adLoadParams) {
        return new AudioTrackMuter(new PlayerParams(
                AdSdk.CHARTBOOST,
                AdFormat.INTERSTITIAL,
                MarkupType.JSON,
                adLoadParams.getCoroutineScope(),
                AdObjectType.CHARTBOOST_INTERSTITIAL_MEDIA_PLAYER,
                Dispatchers.getDefault(),
                Dispatchers.getMain(),
                null,
                PlayerConfigOwner.AD
        ));
    }

    @Nullable
    @Override
    public JSONObject extractJson(@NonNull Object ad) {
        // The JSON is read from the adapter's error-info holder; the ad argument is not used.
        AdRefHolder adRefHolder = adAdapter.getErrorInfo();
        if (adRefHolder == null) {
            return null;
        }
        Object value = adRefHolder.getRef();
        // The cast throws ClassCastException if the held reference is not a JSONObject; a null
        // reference gives null.
        return value != null ? (JSONObject) value : null;
    }

    public final void refreshConfig() {
        // The cast throws ClassCastException if the manager returns a different config type.
        config = (ChartboostInterstitialConfig) AdConfigManager.getInstance().getAdapterConfig(AdSdk.CHARTBOOST, AdFormat.INTERSTITIAL);
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        super.onAdLoaded(ad);
        // Runs after the base load handling and tags the WebView extraction with "onAdLoaded".
        trackEvent(ad, "onAdLoaded");
    }

    @Override
    public void createVastDelegate(Object ad, AdMetadata metadata) {
        // The cast throws if the mediation ad is not a ChartboostAdapter; a null mediation ad
        // passes through as null.
        adAdapter = new ChartboostAd(
                ad,
                metadata,
                AdCreativeType2.INTERSTITIAL_AD_JSON,
                (ChartboostAdapter) getAdLoadParams().getMediationAd()
        );
    }

    public final void trackEvent(Object ad, String event) {
        // Searches the ad for the JSON WebView using the WebView metadata from config, and passes
        // along the coroutine scope, blockDetector, this class and the event name; config must be
        // non-null.
        WebViewExtractor.extract(new ScopedAdContext(
                getAdLoadParams().getCoroutineScope(),
                AdObjectType.CHARTBOOST_INTERSTITIAL_JSON_WEBVIEW,
                ad,
                config.getWebViewConfig().getJsonMD(),
                blockDetector,
                ChartboostInterstitialAdapter.class,
                event
        ));
    }

    @Nullable
    @Override
    public Object extractAdData(@Nullable Object wrapper) {
        // Always null for Chartboost interstitials.
        return null;
    }

    @Nullable
    @Override
    public Object createAdObject(@Nullable Object wrapper, @Nullable String creativeId) {
        // Both arguments are ignored; the result is the mediation ad's referent, or null when
        // there is no mediation ad.
        AdRefHolder adRefHolder = getAdLoadParams().getMediationAd();
        if (adRefHolder != null)
            return adRefHolder.getRef();
        return null;
    }

    @Override
    public void onAdDisplayed(@Nullable Object ad) {
        super.onAdDisplayed(ad);
        // The player-data event is published after the base display handling and before the
        // display-time WebView extraction.
        getEventBus().publish(AdEvent.ON_AD_PLAYER_DATA_READY, ad);
        trackEvent(ad, "onAdDisplayed");
    }
}

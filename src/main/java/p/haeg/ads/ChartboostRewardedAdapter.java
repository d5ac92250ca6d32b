/*
 * Adapts a Chartboost rewarded ad to the shared adapter base. The static createConfig builds the
 * adapter configuration, with an AudioTrackMuter player config for a JSON-markup media player,
 * before the constructor loads the Chartboost rewarded config and attaches the ad. The ad object
 * and the ad data both come from the mediation ad held in the load parameters. Loading and display
 * each call sendEvent, which runs a WebView extraction using the config's JSON md and
 * blockDetector.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import kotlinx.coroutines.Dispatchers;

import org.json.JSONObject;

public class ChartboostRewardedAdapter extends BaseAdAdapter {

    public ChartboostRewardedConfig config;

    public ChartboostRewardedAdapter(@NonNull AdLoadParams adLoadParams) {
        // createConfig is static because it must run before super; initConfig follows, so config
        // is not yet set while the base constructor runs.
        super(adLoadParams, createConfig(adLoadParams));
        initConfig();
        attachVerifiedAd(adLoadParams.getAdObject(), adLoadParams.getAdMetadata(), null);
    }

    public static AdAdapterConfig2 createConfig(AdLoadParams adLoadParams) {
        return new AdAdapterConfig2(new FeaturesParams(adLoadParams.getEventBus(), adLoadParams.getCoroutineScope(), AdSdk.CHARTBOOST, AdFormat.REWARDED, "com.chartboost.sdk.view.CBImpressionActivity", false, createPlayerConfig(adLoadParams)));
    }

    public static AdRefreshCallback createPlayerConfig(AdLoadParams adLoadParams) {
        return new AudioTrackMuter(
                new PlayerParams(
                        AdSdk.CHARTBOOST, AdFormat.REWARDED, MarkupType.JSON, adLoadParams.getCoroutineScope(), AdObjectType.CHARTBOOST_REWARDED_MEDIA_PLAYER, Dispatchers.getDefault(), Dispatchers.getMain(), null, PlayerConfigOwner.AD
                )
        );
    }

    @Override
    @Nullable
    public JSONObject extractJson(@NonNull Object adObject) {
        // The JSON comes from the adapter's error-info holder rather than from adObject; a null
        // holder or null reference yields null, and a reference that is not a JSONObject throws
        // ClassCastException.
        AdRefHolder<?> holder = adAdapter.getErrorInfo();
        Object data = holder != null ? holder.getRef() : null;
        return data != null ? (JSONObject) data : null;
    }

    @Nullable
    @Override
    public Object extractAdData(@Nullable Object adObject) {
        // Starts the WebView extraction under the listener name onAdDisplayedExcludeData before
        // returning the reference held by the mediation ad.
        sendEvent(adObject, "onAdDisplayedExcludeData");
        AdRefHolder<?> holder = getAdLoadParams().getMediationAd();
        return holder != null ? holder.getRef() : null;
    }

    public final void initConfig() {
        config = (ChartboostRewardedConfig) AdConfigManager.getInstance().getConfig(AdSdk.CHARTBOOST, AdFormat.REWARDED);
    }

    @Override
    public void onAdLoaded(@Nullable Object result) {
        super.onAdLoaded(result);
        sendEvent(result, "onAdLoaded");
    }

    @Override
    public void createVastDelegate(Object obj, AdMetadata placement) {
        // The cast assumes the mediation ad in the load parameters is a ChartboostAdapter.
        adAdapter = new ChartboostAd(obj, placement, AdCreativeType2.REWARDED_AD_JSON, (ChartboostAdapter) getAdLoadParams().getMediationAd());
    }

    public final void sendEvent(Object obj, String listenerMethod) {
        // config must already be set, since its WebView config supplies the JSON md; the class and
        // listener method name label where the extraction started.
        WebViewExtractor.extract(new ScopedAdContext(getAdLoadParams().getCoroutineScope(), AdObjectType.CHARTBOOST_REWARDED_JSON_WEBVIEW, obj, config.getWebViewConfig().getJsonMD(), blockDetector, ChartboostRewardedAdapter.class, listenerMethod));
    }

    @Override
    @Nullable
    public Object createAdObject(@Nullable Object obj, @Nullable String listenerMethod) {
        AdRefHolder<?> holder = getAdLoadParams().getMediationAd();
        return holder != null ? holder.getRef() : null;
    }

    @Override
    public void onAdDisplayed(@Nullable Object args) {
        super.onAdDisplayed(args);
        // After the base display handling, the display arguments are published on the event bus as
        // player data.
        getEventBus().publish(AdEvent.ON_AD_PLAYER_DATA_READY, args);
    }

}

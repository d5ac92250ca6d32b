package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import kotlinx.coroutines.Dispatchers;

import org.json.JSONObject;

public class ChartboostRewardedAdapter extends AdDataAdapterBase {

    public ChartboostRewardedConfig config;

    public ChartboostRewardedAdapter(@NonNull AdLoadParams adLoadParams) {
        super(adLoadParams, createConfig(adLoadParams));
        initConfig();
        setup(adLoadParams.getAdObject(), adLoadParams.getAdMetadata(), null);
    }

    public static AdAdapterConfig2 createConfig(AdLoadParams adLoadParams) {
        return new AdAdapterConfig2(new FeaturesParams(adLoadParams.getStateJob(), adLoadParams.getEventFactory(), AdSdk.CHARTBOOST, AdFormat.REWARDED, "com.chartboost.sdk.view.CBImpressionActivity", false, createPlayerConfig(adLoadParams)));
    }

    public static AdRefreshCallback createPlayerConfig(AdLoadParams adLoadParams) {
        return new PlayerFinder(
                new PlayerParams(
                        AdSdk.CHARTBOOST, AdFormat.REWARDED, MarkupType.JSON, adLoadParams.getEventFactory(), AdObjectType.CHARTBOOST_REWARDED_MEDIA_PLAYER, Dispatchers.getDefault(), Dispatchers.getMain(), null, PlayerConfigOwner.AD
                )
        );
    }

    @Override
    @Nullable
    public JSONObject getAdJson(@NonNull Object adObject) {
        AdRefHolder<?> holder = adDataExtractor.getRefHolder();
        Object data = holder != null ? holder.getValue() : null;
        return data != null ? (JSONObject) data : null;
    }

    @Nullable
    @Override
    public Object getDisplayedAdData(@Nullable Object adObject) {
        sendEvent(adObject, "onAdDisplayedExcludeData");
        AdRefHolder<?> holder = getAdLoadParams().getAdRefHolder();
        return holder != null ? holder.getValue() : null;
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
    public void createAdHandler(Object obj, AdMetadata placement) {
        adDataExtractor = new JsonAdDataExtractor(obj, placement, AdCreativeType2.REWARDED_AD_JSON, (JsonAdRefHolder) getAdLoadParams().getAdRefHolder());
    }

    public final void sendEvent(Object obj, String listenerMethod) {
        getReflectionTracker().track(new ReflectionSearchTask(getAdLoadParams().getEventFactory(), AdObjectType.CHARTBOOST_REWARDED_JSON_WEBVIEW, obj, config.getJsonWebViewDetails().getJsonMD(), searchContext, ChartboostRewardedAdapter.class, listenerMethod));
    }

    @Override
    @Nullable
    public Object getAdData(@Nullable Object obj, @Nullable String listenerMethod) {
        AdRefHolder<?> holder = getAdLoadParams().getAdRefHolder();
        return holder != null ? holder.getValue() : null;
    }

    @Override
    public void onAdDisplayed(@Nullable Object args) {
        super.onAdDisplayed(args);
        getEventDispatcher().dispatch(AdEvent.ON_AD_PLAYER_DATA_READY, args);
    }

}

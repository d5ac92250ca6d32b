/*
 * Adapts a Chartboost rewarded ad to the adapter flow. The constructor builds feature params with
 * the CBImpressionActivity class name and a media-player muter for MRAID markup, loads the
 * Chartboost rewarded config into `rewarded`, and then initialises the adapter; reload only
 * re-reads that config. createWrapper creates adWrapper, which onAdDisplayed and
 * sendWebViewEvent then use, so it must run before either. On display, a bundle that is an
 * Activity is shown directly; any other bundle goes to ChartboostExtractor to find the MRAID
 * activity.
 */
package p.haeg.ads;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import kotlinx.coroutines.Dispatchers;

public class ChartboostRewardedAd extends AdAdapterBase {

    public ChartboostRewardedConfig rewarded;

    public ChartboostRewardedAd(@NonNull AdLoadParams adLoadParams) {
        super(adLoadParams, createAdParams(adLoadParams), false);
        initAd();
        initialize(adLoadParams.getAdObject(), adLoadParams.getEventsBridge(), null, null);
    }


    public static AdAdapterConfig2 createAdParams(AdLoadParams adLoadParams) {
        return new AdAdapterConfig2(new FeaturesParams(
                adLoadParams.getEventBus(),
                adLoadParams.getScope(),
                AdSdk.CHARTBOOST, AdFormat.REWARDED,
                "com.chartboost.sdk.view.CBImpressionActivity",
                false,
                createPlayerConfig(adLoadParams)
        ));
    }

    public static AdRefreshCallback createPlayerConfig(AdLoadParams adLoadParams) {
        // The muter gets the default and main dispatchers and a null name argument, where the
        // AppLovin config passes a string.
        return new VideoPlayerMuter(new PlayerParams(AdSdk.CHARTBOOST,
                AdFormat.REWARDED,
                MarkupType.MRAID,
                adLoadParams.getScope(),
                AdObjectType.CHARTBOOST_REWARDED_MEDIA_PLAYER,
                Dispatchers.getDefault(),
                Dispatchers.getMain(),
                null,
                PlayerConfigOwner.AD
        ));
    }


    @Override
    public void reload() {
        // Refreshes only `rewarded`; verifiedAd and the adapter stay as they are.
        initAd();
    }

    public final void initAd() {
        this.rewarded = (ChartboostRewardedConfig) AdConfigManager.getInstance().getConfig(AdSdk.CHARTBOOST, AdFormat.REWARDED);
    }

    @Override
    public void onAdLoaded(Object waitFor) {
        super.onAdLoaded(waitFor);
        sendWebViewEvent(waitFor, "onAdLoaded");
    }

    @Override
    public void createWrapper(Object adObject, AdMetadata adData) {
        // Replaces verifiedAd on every call; the listener is cast to AdAdapter and the third
        // argument is null.
        adWrapper = new ChartboostAd(adObject, adData, null, (ChartboostAdapter) getAdLoadParams().getMediationAd());
    }


    @Override
    public void onAdDisplayed(Object dataBundle) {
        super.onAdDisplayed(dataBundle);
        // The player-data event goes out for every bundle, before its type is checked.
        getEventBus().publish(AdEvent.ON_AD_PLAYER_DATA_READY, dataBundle);
        if (dataBundle instanceof Activity) {
            adWrapper.show((Activity) dataBundle);
            getEventBus().publish(AdEvent.ON_AD_ACTIVITY_DISPLAYED, dataBundle);
        } else {
            // not an activity: let the extractor look for the MRAID activity
            ChartboostExtractor.INSTANCE.extractFromActivity(dataBundle, AdObjectType.CHARTBOOST_REWARDED_MRAID_ACTIVITY, rewarded.getAdConfig().getMd(), adWrapper, getEventBus());
        }
        sendWebViewEvent(dataBundle, "onAdDisplayed");
    }

    /**
     * Reads verifiedAd.getAdSdk() to pick the md value through getActualMd, so onAdObjectReady
     * must have run first.
     */
    public final void sendWebViewEvent(Object waitFor, String stateMessage) {
        WebViewExtractor.extract(new ScopedAdContext(
                getAdLoadParams().getCoroutineScope(),
                AdObjectType.CHARTBOOST_REWARDED_WEBVIEW,
                waitFor,
                rewarded.getWebViewConfig().getActualMd(adWrapper.getAdSdk(), AdFormat.REWARDED),
                viewCallback,
                ChartboostRewardedAd.class,
                stateMessage
        ));
    }

}

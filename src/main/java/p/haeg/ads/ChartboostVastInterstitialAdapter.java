/*
 * Connects a CHARTBOOST interstitial to the fullscreen-ad base. The constructor first builds an
 * AdAdapterConfig2 whose features carry a VAST player muter, then loads the network's
 * ChartboostInterstitialConfig into adConfig and creates the ChartboostAd wrapper. The load and display
 * callbacks each hand a ScopedAdContext to WebViewExtractor. Display also publishes
 * three events and shows the wrapper in a resolved Activity. Every report reads adConfig, so
 * loadConfig must have run before either callback fires.
 */
package p.haeg.ads;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import kotlinx.coroutines.Dispatchers;

public class ChartboostVastInterstitialAdapter extends BaseFullscreenAd {

    public ChartboostInterstitialConfig adConfig;

    public ChartboostVastInterstitialAdapter(@NonNull AdLoadParams params) {
        // createAdConfig is static because it is evaluated as a super argument, before any
        // instance field exists.
        super(params, createAdConfig(params));
        loadConfig();
        attachAd(params.getAdObject(), params.getEventsBridge(), null);
    }

    @NonNull
    public static AdAdapterConfig2 createAdConfig(AdLoadParams params) {
        FeaturesParams featuresParams = new FeaturesParams(
                params.getCallbacks(),
                params.getScope(),
                AdSdk.CHARTBOOST,
                AdFormat.INTERSTITIAL,
                "com.chartboost.sdk.view.CBImpressionActivity",
                false,
                createPlayerConfig(params)
        );
        return new AdAdapterConfig2(featuresParams);
    }

    @NonNull
    public static AdRefreshCallback createPlayerConfig(AdLoadParams params) {
        PlayerParams playerParams = new PlayerParams(
                AdSdk.CHARTBOOST,
                AdFormat.INTERSTITIAL,
                MarkupType.VAST,
                params.getScope(),
                AdObjectType.CHARTBOOST_INTERSTITIAL_MEDIA_PLAYER,
                Dispatchers.getDefault(),
                Dispatchers.getMain(),
                null,
                PlayerConfigOwner.AD
        );
        return new VideoPlayerMuter(playerParams);
    }

    public final void loadConfig() {
        adConfig = (ChartboostInterstitialConfig) AdConfigManager.getInstance().getConfig(AdSdk.CHARTBOOST, AdFormat.INTERSTITIAL);
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        super.onAdLoaded(ad);
        reportImpression(ad, "onAdLoaded");
    }


    @Override
    public void bindAd(@NonNull Object adObject, AdMetadata adHolder) {
        adWrapper = new ChartboostAd(
                adObject,
                adHolder,
                AdCreativeType2.INTERSTITIAL_VAST,
                (ChartboostAdapter) getAdLoadParams().getMediationAd()
        );
    }

    /**
     * Reports with the VAST_WEBVIEW object type and the md number from adConfig's VAST details.
     * The source string tells the receiver which callback triggered the report. The intValue
     * unboxing needs adConfig, its VAST details and the md value all to be non-null.
     */
    public final void reportImpression(Object ad, String source) {
        ScopedAdContext adContext = new ScopedAdContext(
                getAdLoadParams().getCoroutineScope(),
                AdObjectType.CHARTBOOST_INTERSTITIAL_VAST_WEBVIEW,
                ad,
                this.adConfig.getWebViewConfig().getVastMD().intValue(),
                stateTracker,
                ChartboostVastInterstitialAdapter.class,
                source
        );
        WebViewExtractor.extract(adContext);
    }


    @Override
    public void onAdDisplayed(@Nullable Object ad) {
        trackDisplayedObject(getAdLoadParams().getAdObject());
        // ON_AD_DISPLAYED and ON_AD_PLAYER_DATA_READY carry the raw ad object and go out before
        // the Activity is resolved.
        getEventBus().publish(
                AdEvent.ON_AD_DISPLAYED,
                ad
        );
        getEventBus().publish(
                AdEvent.ON_AD_PLAYER_DATA_READY,
                ad
        );
        // An Activity handed over by the network is used as is; otherwise ReflectionUtils supplies
        // the current one. That same Activity is then published, shown in and reported as the
        // impression's ad.
        Activity activity;
        if (ad instanceof Activity) {
            activity = (Activity) ad;
        } else {
            activity = ReflectionUtils.getCurrentActivity();
        }
        getEventBus().publish(
                AdEvent.ON_AD_ACTIVITY_DISPLAYED,
                activity
        );
        adWrapper.show(activity);
        reportImpression(activity, "onAdDisplayed");
    }

}

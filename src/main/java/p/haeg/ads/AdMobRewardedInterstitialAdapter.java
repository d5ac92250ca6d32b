package p.haeg.ads;

import android.app.Activity;
import android.webkit.WebView;

import com.mibefen.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.google.android.gms.ads.AdActivity;

public final class AdMobRewardedInterstitialAdapter extends AdAdapterBase {

    public AdMobRewardedConfig rewardedConfig;

    public AdMobRewardedInterstitialAdapter(AdLoadParams adLoadParams) {
        super(
                adLoadParams,
                new AdAdapterConfig2(new FeaturesParams(
                        adLoadParams.getEventBus(),
                        adLoadParams.getCoroutineScope(),
                        AdSdk.ADMOB,
                        AdFormat.REWARDED_INTERSTITIAL,
                        "com.google.android.gms.ads.AdActivity",
                        false,
                        new AudioTrackMuter(new PlayerParams(
                                AdSdk.ADMOB,
                                AdFormat.REWARDED_INTERSTITIAL,
                                null,
                                adLoadParams.getCoroutineScope(),
                                AdObjectType.ADMOB_REWARDED_INTERSTITIAL_AUDIO_TRACK,
                                null,
                                null,
                                AdObjectType.ADMOB_REWARDED_INTERSTITIAL_AUDIO_TRACK.toString(),
                                null,
                                356,
                                null
                        )),
                        32,
                        null
                )),
                false
        );
        refreshConfig();
        setup(adLoadParams.getCallbackDispatcher(), adLoadParams.getPlayerConfigOwner(), AdCreativeType2.REWARDED_INTERSTITIAL_AD_HTML, null);
    }

    @Override
    public void createWrapper(Object ad, AdMetadata metadata) {
        adWrapper = new AdMobRewardedWrapper(ad, metadata, rewardedConfig, AdObjectType.ADMOB_REWARDED_INTERSTITIAL_JSON);
    }

    @Override
    public void onRefresh() {
        refreshConfig();
        adWrapper.release();
    }

    public final void refreshConfig() {
        rewardedConfig = (AdMobRewardedConfig) AdConfigManager.getInstance().getAdapterConfig(AdSdk.ADMOB, AdFormat.REWARDED_INTERSTITIAL);
    }

    @Override
    public void onAdLoaded(Object ad) {
        super.onAdLoaded(ad);
        ObjectSearch.findViewAsync(
                AdObjectType.ADMOB_REWARDED_INTERSTITIAL_WEBVIEW,
                WebView.class,
                ad,
                rewardedConfig.getConfigs().getActualMd(adWrapper.getSdk(), AdFormat.REWARDED),
                view -> viewCallback.attachView(view)
        );
    }

    @Override
    public void onAdDisplayed(Object ad) {
        super.onAdDisplayed(ad);
        if (ClassUtils.isClassPresent("com.google.android.gms.ads.AdActivity")) {
            Activity currentActivity = ReflectionUtils.getCurrentActivity();
            String name = AdMobRewardedInterstitialAdapter.class.getSimpleName();
            RefDynamicPollerConfigAdNetworksDetails adpcConfig = rewardedConfig != null ? rewardedConfig.getAdpcConfig() : null;
            if (adpcConfig != null) {
                final RefDynamicPollerConfigAdNetworksDetails epdpcConfig = rewardedConfig != null ? rewardedConfig.getEpdpcConfig() : null;
                RefGenericConfigAdNetworksDetails config = rewardedConfig != null ? rewardedConfig.getDetails() : null;
                new AdMobPlayerHandler(adpcConfig, epdpcConfig, config, getFeatures().getScope(), getEventBus(), adWrapper).dispatchAdEvent(currentActivity, name + "_activity", name + "_exoplayer");
            } else {
                if (currentActivity instanceof AdActivity) {
                    adWrapper.onActivityAttached(currentActivity);
                    getEventBus().publish(AdEvent.ON_AD_ACTIVITY_DISPLAYED, currentActivity);
                }
            }
        }
    }
}

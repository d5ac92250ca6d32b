/*
 * Adapts an AdMob rewarded interstitial so it can be monitored. The constructor gives the base
 * class a feature config that bundles the event bus, the coroutine scope, the AdMob activity class
 * name and an audio-track muter, then reads the network config and initializes with the ad object
 * and its metadata. rewardedConfig is shared state: refreshConfig fills it during construction and
 * on reload, and createWrapper, onAdLoaded and onAdDisplayed all read it. On load, a WebView is
 * searched for asynchronously inside the ad and handed to viewCallback. On display, the current
 * activity goes either to a player handler or is shown and announced on the event bus.
 */
package p.haeg.ads;

import android.app.Activity;
import android.webkit.WebView;

import com.mibefen.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.google.android.gms.ads.AdActivity;
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;

import kotlinx.coroutines.Dispatchers;

public final class AdMobRewardedInterstitialAdapter extends AdAdapterBase {

    /**
     * Holds whatever AdConfigManager returned for ADMOB and REWARDED_INTERSTITIAL; each
     * refreshConfig call replaces it.
     */
    public AdMobRewardedInterstitialConfig rewardedConfig;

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
                                MarkupType.UNKNOWN,
                                adLoadParams.getCoroutineScope(),
                                AdObjectType.ADMOB_REWARDED_INTERSTITIAL_AUDIO_TRACK,
                                Dispatchers.getDefault(),
                                Dispatchers.getMain(),
                                AdObjectType.ADMOB_REWARDED_INTERSTITIAL_AUDIO_TRACK.toString(),
                                PlayerConfigOwner.AD
                        ))
                )),
                false
        );
        // rewardedConfig is assigned before initialize, because createWrapper passes it on and
        // onAdLoaded dereferences it.
        refreshConfig();
        initialize(adLoadParams.getAdObject(), adLoadParams.getMetadata(), AdCreativeType2.REWARDED_INTERSTITIAL_AD_HTML, null);
    }

    @Override
    public void createWrapper(Object ad, AdMetadata metadata) {
        // The wrapper receives the config object current at this moment; a later refreshConfig
        // reassigns the field but does not change the wrapper already built.
        adWrapper = new AdMobRewardedWrapper(ad, metadata, rewardedConfig, AdObjectType.ADMOB_REWARDED_INTERSTITIAL_JSON);
    }

    @Override
    public void reload() {
        // The config is re-read and then the existing wrapper is released; adWrapper stays
        // assigned, so it must be non-null when reload is called.
        refreshConfig();
        adWrapper.release();
    }

    public final void refreshConfig() {
        // The cast throws ClassCastException if the manager returns a different config type; a
        // null result is stored as null.
        rewardedConfig = (AdMobRewardedInterstitialConfig) AdConfigManager.getInstance().getAdapterConfig(AdSdk.ADMOB, AdFormat.REWARDED_INTERSTITIAL);
    }

    @Override
    public void onAdLoaded(Object ad) {
        super.onAdLoaded(ad);
        // The WebView search uses the metadata chosen for the wrapper's SDK and this format, and
        // the callback attaches the view it finds; rewardedConfig must be non-null because it is
        // dereferenced without a check.
        ObjectSearch.findViewAsync(
                AdObjectType.ADMOB_REWARDED_INTERSTITIAL_WEBVIEW,
                WebView.class,
                ad,
                rewardedConfig.getDetails().getActualMd(adWrapper.getSdk(), AdFormat.REWARDED_INTERSTITIAL),
                view -> viewCallback.attachView(view)
        );
    }

    @Override
    public void onAdDisplayed(Object ad) {
        super.onAdDisplayed(ad);
        // All display handling below runs only when the AdMob activity class can be loaded at
        // runtime.
        if (ClassUtils.isClassPresent("com.google.android.gms.ads.AdActivity")) {
            Activity currentActivity = ReflectionUtils.getCurrentActivity();
            String name = AdMobRewardedInterstitialAdapter.class.getSimpleName();
            // If a dynamic poller config exists, display handling goes to AdMobPlayerHandler;
            // otherwise the wrapper is shown directly.
            RefDynamicPollerConfigAdNetworksDetails adpcConfig = rewardedConfig != null ? rewardedConfig.getDynamicPollerDetails() : null;
            if (adpcConfig != null) {
                final RefDynamicPollerConfigAdNetworksDetails epdpcConfig = rewardedConfig != null ? rewardedConfig.getPollerConfig() : null;
                RefGenericConfigAdNetworksDetails config = rewardedConfig != null ? rewardedConfig.getDetails() : null;
                // The handler gets the current activity plus two tags built from the simple class
                // name: "AdMobRewardedInterstitialAdapter_activity" and
                // "AdMobRewardedInterstitialAdapter_exoplayer".
                new AdMobPlayerHandler(adpcConfig, epdpcConfig, config, adLoadParams.getCoroutineScope(), getEventBus(), adWrapper).dispatchAdEvent(currentActivity, name + "_activity", name + "_exoplayer");
            } else {
                // Without a poller config, the wrapper is shown and the event published only when
                // the foreground activity is an AdActivity; any other activity is ignored.
                if (currentActivity instanceof AdActivity) {
                    adWrapper.show(currentActivity);
                    getEventBus().publish(AdEvent.ON_AD_ACTIVITY_DISPLAYED, currentActivity);
                }
            }
        }
    }
}

package p.haeg.ads;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import kotlinx.coroutines.Dispatchers;

public class FyberInterstitialAdapter extends BaseFullscreenAd {

    public FyberAdConfig adConfig;

    public FyberInterstitialAdapter(@NonNull AdLoadParams adLoadParam) {
        super(adLoadParam, new AdAdapterConfig2(new FeaturesParams(
                adLoadParam.getPlacement(),
                adLoadParam.getAdSource(),
                AdSdk.FYBER,
                AdFormat.INTERSTITIAL,
                "com.fyber.inneractive.sdk.activities.InneractiveFullscreenAdActivity",
                false,
                new AudioTrackMuter(
                        new PlayerParams(
                                AdSdk.FYBER,
                                AdFormat.INTERSTITIAL,
                                MarkupType.VAST,
                                adLoadParam.getAdSource(),
                                AdObjectType.FYBER_INTERSTITIAL_VAST_AUDIO_TRACK,
                                Dispatchers.getDefault(),
                                Dispatchers.getMain(),
                                AdObjectType.FYBER_INTERSTITIAL_VAST_AUDIO_TRACK.toString(),
                                PlayerConfigOwner.AD
                        )
                )
        )));
        loadAdConfig();
        initAd(adLoadParam.getAd(), adLoadParam.getAdMetadata(), new FyberVastListener());
    }

    @Override
    public void attachAd(Object ad, AdMetadata adMetadata) {
        adWrapper = new FyberAdWrapper(ad, adMetadata, (FyberSpotAdapter) getAdLoadParams().getSpot());
    }

    public final void loadAdConfig() {
        adConfig = (FyberAdConfig) AdConfigManager.getInstance().getAdConfig(AdSdk.FYBER, AdFormat.INTERSTITIAL);
    }

    @Override
    public void onAdDisplayed(@Nullable Object activity) {
        getEventBus().publish(AdEvent.ON_AD_DISPLAYED, activity);

        if (!ClassUtils.isClassAvailable("com.fyber.inneractive.sdk.activities.InneractiveFullscreenAdActivity")) {
            return;
        }

        Activity currentActivity = ReflectionUtils.getCurrentActivity();
        adWrapper.onActivityAttached(currentActivity);
        getEventBus().publish(AdEvent.ON_AD_ACTIVITY_DISPLAYED, currentActivity);
        if (currentActivity != null) {
            String[] playerViewPackageKeys = adConfig.getConfigFor(MarkupType.VAST).getPlayerViewPackageKeys().toArray(new String[0]);

            Object playerView = ViewFinder.findViewByPackage(currentActivity, playerViewPackageKeys);
            getEventBus().publish(AdEvent.ON_AD_PLAYER_DATA_READY, playerView);

            getVerifier().verify(new FyberWebViewEvent(getAdLoadParams().getAdSource(),
                    AdObjectType.FYBER_INTERSTITIAL_VAST_WEBVIEW,
                    currentActivity,
                    adConfig.getAdConfigData().getVastMD(),
                    viewTracker,
                    FyberInterstitialAdapter.class,
                    "onAdDisplayed"));
        }
    }


}

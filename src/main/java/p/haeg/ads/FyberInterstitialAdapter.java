/*
 * Handles a Fyber interstitial. The constructor configures the base with an audio-track muter for
 * VAST markup, loads the Fyber interstitial config and then attaches the ad, and bindAd wraps the
 * ad together with the Fyber mediation adapter. On display it publishes display events and shows
 * the wrapper in the current activity. With an activity present, it also finds the player view by
 * the configured package keys and starts an asynchronous WebView search whose result goes to a web
 * ad controller. onAdDisplayed reads adConfig without a null check, so the config has to be loaded
 * first.
 */
package p.haeg.ads;

import android.app.Activity;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import kotlinx.coroutines.Dispatchers;

public class FyberInterstitialAdapter extends BaseFullscreenAd {

    public FyberInterstitialConfig adConfig;

    public FyberInterstitialAdapter(@NonNull AdLoadParams adLoadParam) {
        super(adLoadParam, new AdAdapterConfig2(new FeaturesParams(
                adLoadParam.getEventBus(),
                adLoadParam.getScope(),
                AdSdk.FYBER,
                AdFormat.INTERSTITIAL,
                "com.fyber.inneractive.sdk.activities.InneractiveFullscreenAdActivity",
                false,
                new AudioTrackMuter(
                        new PlayerParams(
                                AdSdk.FYBER,
                                AdFormat.INTERSTITIAL,
                                MarkupType.VAST,
                                adLoadParam.getScope(),
                                AdObjectType.FYBER_INTERSTITIAL_VAST_AUDIO_TRACK,
                                Dispatchers.getDefault(),
                                Dispatchers.getMain(),
                                AdObjectType.FYBER_INTERSTITIAL_VAST_AUDIO_TRACK.toString(),
                                PlayerConfigOwner.AD
                        )
                )
        )));
        // Runs before attachAd, so the config is already in place when the ad is attached.
        loadAdConfig();
        attachAd(adLoadParam.getAd(), adLoadParam.getAdMetadata(), new DelegatingEventListener());
    }

    @Override
    public void bindAd(Object ad, AdMetadata adMetadata) {
        // The mediation ad is cast to FyberSpotAdapter; any other type throws ClassCastException
        // here.
        adWrapper = new FyberInterstitialAd(ad, adMetadata, (FyberSpotAdapter) getAdLoadParams().getMediationAd());
    }

    public final void loadAdConfig() {
        // The cast expects the manager to hold a FyberInterstitialConfig for FYBER and
        // INTERSTITIAL; a null result leaves adConfig null.
        adConfig = (FyberInterstitialConfig) AdConfigManager.getInstance().getAdConfig(AdSdk.FYBER, AdFormat.INTERSTITIAL);
    }

    @Override
    public void onAdDisplayed(@Nullable Object activity) {
        getEventBus().publish(AdEvent.ON_AD_DISPLAYED, activity);

        // Without the Fyber fullscreen activity class, only the generic displayed event goes out
        // and the activity steps are skipped.
        if (!ClassUtils.isClassAvailable("com.fyber.inneractive.sdk.activities.InneractiveFullscreenAdActivity")) {
            return;
        }

        Activity currentActivity = ReflectionUtils.getCurrentActivity();
        adWrapper.show(currentActivity);
        // This event is published even when no current activity is found; only the view searches
        // below need one.
        getEventBus().publish(AdEvent.ON_AD_ACTIVITY_DISPLAYED, currentActivity);
        if (currentActivity != null) {
            // The VAST player config's package keys become an array so the view finder can match
            // the player view by its package.
            String[] playerViewPackageKeys = adConfig.getAdPlayerConfig(MarkupType.VAST).getPlayerViewPackageKeys().toArray(new String[0]);

            Object playerView = ViewFinder.findViewByPackage(currentActivity, playerViewPackageKeys);
            getEventBus().publish(AdEvent.ON_AD_PLAYER_DATA_READY, playerView);

            ScopedAdContext webViewSearch = new ScopedAdContext(getAdLoadParams().getScope(),
                    AdObjectType.FYBER_INTERSTITIAL_VAST_WEBVIEW,
                    currentActivity,
                    adConfig.getWv().getVastMD(),
                    stateTracker,
                    FyberInterstitialAdapter.class,
                    "onAdDisplayed");
            // The search runs asynchronously, and a found WebView is passed to the web ad
            // controller's attachView. The activity is read back through the context's weak
            // reference, which gives null if the activity has been collected.
            ObjectSearch.findViewAsync(webViewSearch.adObjectType, WebView.class, webViewSearch.weakAdRef.get(), webViewSearch.ownerNetworkId, webViewSearch.webAdController::attachView);
        }
    }


}

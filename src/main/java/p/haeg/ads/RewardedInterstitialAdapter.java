/*
 * Handles GAM rewarded interstitial ads. The constructor sets up features with an audio-track
 * muter for GAM rewarded-interstitial players and loads the GAM adapter from AdConfigManager. It
 * then initializes with the HTML creative type, and gamAdapter is already loaded by then for
 * createWrapper to pass into the wrapper. On load it searches for the ad's WebView asynchronously
 * and attaches it to the view callback. On display it starts a player handler driven by the
 * dynamic poller configuration.
 */
package p.haeg.ads;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.mibefen.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import kotlinx.coroutines.Dispatchers;

public final class RewardedInterstitialAdapter extends AdAdapterBase {

    /**
     * Looked up by GAM and REWARDED_INTERSTITIAL, and null when nothing is registered. It is
     * looked up again on every reload.
     */
    public GamRewardedAdObject gamAdapter;

    public RewardedInterstitialAdapter(final @NonNull AdLoadParams h) {
        super(h,
                new AdAdapterConfig2(
                        new FeaturesParams(h.getEventBus(),
                                h.getCoroutineScope(),
                                AdSdk.GAM,
                                AdFormat.REWARDED_INTERSTITIAL,
                                "com.google.android.gms.ads.AdActivity",
                                false,
                                new AudioTrackMuter(
                                        new PlayerParams(
                                                AdSdk.GAM,
                                                AdFormat.REWARDED_INTERSTITIAL,
                                                MarkupType.UNKNOWN,
                                                h.getCoroutineScope(),
                                                AdObjectType.GAM_REWARDED_INTERSTITIAL_AUDIO_TRACK,
                                                Dispatchers.getDefault(),
                                                Dispatchers.getMain(),
                                                AdObjectType.GAM_REWARDED_INTERSTITIAL_AUDIO_TRACK.toString(),
                                                PlayerConfigOwner.AD
                                        )
                                ))
                ),
                false
        );

        loadGamAdapter();

        initialize(h.getAdObject(), h.getMetadata(), AdCreativeType2.REWARDED_INTERSTITIAL_AD_HTML, null);
    }


    @Override
    public void createWrapper(Object adObject, AdMetadata adMetadata) {
        adWrapper = new GamRewardedAd(adObject, adMetadata, gamAdapter, AdFormat.REWARDED_INTERSTITIAL, AdObjectType.GAM_REWARDED_INTERSTITIAL_JSON);
    }

    @Override
    public void reload() {
        // The base reload runs first, then the adapter is fetched fresh from AdConfigManager.
        super.reload();
        loadGamAdapter();
    }

    public final void loadGamAdapter() {
        this.gamAdapter = (GamRewardedAdObject) AdConfigManager.getInstance().getAdapter(AdSdk.GAM, AdFormat.REWARDED_INTERSTITIAL);
    }

    @Override
    public void onAdLoaded(@NonNull Object adObject) {
        super.onAdLoaded(adObject);
        // Without gamAdapter details the WebView search runs with null search data. With details,
        // the data is requested for AdFormat.REWARDED.
        RefGenericConfigAdNetworksDetails details = gamAdapter != null ? gamAdapter.getDetails() : null;
        ObjectSearch.findViewAsync(
                AdObjectType.GAM_REWARDED_INTERSTITIAL_WEBVIEW,
                WebView.class,
                adObject,
                details != null ?
                        details.getActualMd(adWrapper.getSdk(), AdFormat.REWARDED) :
                        null,
                view -> viewCallback.attachView(view));
    }

    @Override
    public void onAdDisplayed(Object o) {
        super.onAdDisplayed(o);

        // Stops when the AdActivity class is not present at runtime.
        if (!ClassUtils.isClassAvailable("com.google.android.gms.ads.AdActivity")) {
            return;
        }
        String tag = RewardedInterstitialAdapter.class.getSimpleName();
        // Returns early when there is no adapter or no dynamic poller details, so no handler is
        // started.
        RewardedInterstitialConfig gamAdapter = this.gamAdapter;
        if (gamAdapter == null) {
            return;
        }
        RefDynamicPollerConfigAdNetworksDetails details = gamAdapter.getDynamicPollerDetails();
        if (details == null) {
            return;
        }

        // The poller config and config details are passed as null when gamAdapter is null.
        AdMobPlayerHandler handler = new AdMobPlayerHandler(
                details,
                this.gamAdapter != null ? this.gamAdapter.getPollerConfig() : null,
                this.gamAdapter != null ? this.gamAdapter.getConfigDetails() : null,
                adLoadParams.getCoroutineScope(),
                getEventBus(), adWrapper
        );
        // Passes the current activity and two names built from the class name with the suffixes
        // "_activity" and "_exoplayer".
        handler.dispatchAdEvent(ReflectionUtils.getCurrentActivity(), tag + "_activity", tag + "_exoplayer");

    }
}

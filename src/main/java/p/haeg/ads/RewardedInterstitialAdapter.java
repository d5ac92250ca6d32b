package p.haeg.ads;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.mibefen.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

public final class RewardedInterstitialAdapter extends AdAdapterBase {

    public GamRewardedAdObject gamAdapter;

    public RewardedInterstitialAdapter(final @NonNull AdLoadParams h) {
        super(h,
                new AdAdapterConfig2(
                        new FeaturesParams(h.getEventListener(),
                                h.getAdObject(),
                                AdSdk.GAM,
                                AdFormat.REWARDED_INTERSTITIAL,
                                "com.google.android.gms.ads.AdActivity",
                                false,
                                new AudioTrackMuter(
                                        new PlayerParams(
                                                AdSdk.GAM,
                                                AdFormat.REWARDED_INTERSTITIAL,
                                                null,
                                                h.getAdObject(),
                                                AdObjectType.GAM_REWARDED_INTERSTITIAL_AUDIO_TRACK,
                                                null,
                                                null,
                                                AdObjectType.GAM_REWARDED_INTERSTITIAL_AUDIO_TRACK.toString(),
                                                null
                                        )
                                ))
                ),
                false
        );

        loadGamAdapter();

        initCreativeTracking(h.getVerificationListener(), h.getQualityListener(), AdCreativeType2.REWARDED_INTERSTITIAL_AD_HTML, null);
    }


    @Override
    public void createLoader(Object adObject, AdMetadata adMetadata) {
        adDataExtractor = new GamRewardedAd(adObject, adMetadata, gamAdapter, AdFormat.REWARDED_INTERSTITIAL, AdObjectType.GAM_REWARDED_INTERSTITIAL_JSON);
    }

    @Override
    public void refresh() {
        loadGamAdapter();
        adDataExtractor.reload();
    }

    public final void loadGamAdapter() {
        this.gamAdapter = (GamRewardedAdObject) AdConfigManager.getInstance().getAdapter(AdSdk.GAM, AdFormat.REWARDED_INTERSTITIAL);
    }

    @Override
    public void onAdLoaded(@NonNull Object adObject) {
        super.onAdLoaded(adObject);
        RefGenericConfigAdNetworksDetails details = gamAdapter != null ? gamAdapter.getDetails() : null;
        ObjectSearch.findAndCacheWithCallback(
                AdObjectType.GAM_REWARDED_INTERSTITIAL_WEBVIEW,
                WebView.class,
                adObject,
                details != null ?
                        details.getActualMd(adDataExtractor.getMediatorSdk(), AdFormat.REWARDED) :
                        null,
                view -> webViewHandler.onWebViewFound(view));
    }

    @Override
    public void startTracking(Object o) {
        super.startTracking(o);

        if (!ClassUtils.isClassAvailable("com.google.android.gms.ads.AdActivity")) {
            return;
        }
        String tag = RewardedInterstitialAdapter.class.getSimpleName();
        RewardedInterstitialConfig gamAdapter = this.gamAdapter;
        if (gamAdapter == null) {
            return;
        }
        RefDynamicPollerConfigAdNetworksDetails details = gamAdapter.getDynamicPollerDetails();
        if (details == null) {
            return;
        }

        AdMobPlayerHandler handler = new AdMobPlayerHandler(
                details,
                this.gamAdapter != null ? this.gamAdapter.getPollerConfig() : null,
                this.gamAdapter != null ? this.gamAdapter.getConfigDetails() : null,
                getAdParams().getAdObject(),
                getAdListener(), adDataExtractor
        );
        handler.dispatchAdEvent(ReflectionUtils.getCurrentActivity(), tag + "_activity", tag + "_exoplayer");

    }
}

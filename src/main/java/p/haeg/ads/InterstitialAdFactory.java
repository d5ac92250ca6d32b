/*
 * Picks the interstitial network type for the SDK in the given config (checking that AdMob and GAM
 * integrations hand in their load callback), marks the config as INTERSTITIAL and hands it to
 * RewardedInterstitialBuilder.build: the twin of BannerAdFactory and RewardedAdFactory. An unsupported
 * SDK throws AdException before anything is changed.
 */
package p.haeg.ads;

import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.adformat.AdFormat;

public class InterstitialAdFactory {

    @Nullable
    public static AdInstance createInterstitialAd(AdAdapterConfig adParams) throws AdException {
        AdNetworkType adNetworkType;
        switch (adParams.getSdk()) {
            case ADMOB:
                RewardedInterstitialBuilder.validateListener(adParams, "AdMob Interstitial Ad Integration must have 'InterstitialAdLoadCallback' listener");
                adNetworkType = AdNetworkType.ADMOB_INTERSTITIAL;
                break;
            case GAM:
                RewardedInterstitialBuilder.validateListener(adParams, "GAM Interstitial Ad Integration must have 'AdManagerInterstitialAdLoadCallback' listener");
                adNetworkType = AdNetworkType.GAM_INTERSTITIAL;
                break;
            case APPODEAL:
                adNetworkType = AdNetworkType.APPDEAL_INTERSTITIAL;
                break;
            case ADCOLONY:
                adNetworkType = AdNetworkType.ADCOLONY_INTERSTITIAL;
                break;
            case AUTOMATTIC:
                adNetworkType = AdNetworkType.AUTOMATTIC_INTERSTITIAL;
                break;
            case CUSTOM:
                adNetworkType = AdNetworkType.CUSTOM_INTERSTITIAL;
                break;
            case FACEBOOK:
                adNetworkType = AdNetworkType.FACEBOOK_INTERSTITIAL;
                break;
            case FYBER:
                adNetworkType = AdNetworkType.FYBER_INTERSTITIAL;
                break;
            case IRONSOURCE:
                adNetworkType = AdNetworkType.IRONSOURCE_INTERSTITIAL;
                break;
            case INMOBI:
                adNetworkType = AdNetworkType.INMOBI_INTERSTITIAL;
                break;
            case APPLOVIN:
            case MAX:
                adNetworkType = AdNetworkType.MAX_INTERSTITIAL;
                break;
            case MESON:
                adNetworkType = AdNetworkType.MESON_INTERSTITIAL;
                break;
            case MINTEGRAL:
                adNetworkType = AdNetworkType.MINTEGRAL_INTERSTITIAL;
                break;
            case PREBID:
                adNetworkType = AdNetworkType.PREBID_INTERSTITIAL;
                break;
            case PANGLE:
                adNetworkType = AdNetworkType.PANGLE_INTERSTITIAL;
                break;
            case UNITY:
                adNetworkType = AdNetworkType.UNITY_INTERSTITIAL;
                break;
            case VUNGLE:
                adNetworkType = AdNetworkType.VUNGLE_INTERSTITIAL;
                break;
            case XMEDIATOR:
                adNetworkType = AdNetworkType.XMEDIATOR_INTERSTITIAL;
                break;
            default:
                throw new AdException("Unexpected value: " + adParams.getSdk());
        }
        adParams.setBidData(adNetworkType);
        adParams.setAdFormat(AdFormat.INTERSTITIAL);
        return RewardedInterstitialBuilder.build(adParams);
    }
}

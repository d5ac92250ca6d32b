/*
 * Picks the banner network type for the SDK in the given params, enforcing listener or container
 * rules for some networks, then marks the params as BANNER format and hands them to
 * RewardedInterstitialBuilder.build. adParams is changed in place, so the caller's object carries
 * the chosen type and format afterwards. An unsupported SDK throws AdException before anything is
 * changed.
 */
package p.haeg.ads;

import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.mediators.fyber.banner.FyberBannerWrapper;

public class BannerAdFactory {

    @Nullable
    public static AdInstance createBannerAd(AdAdapterConfig adParams) throws AdException {
        AdNetworkType adNetworkType;
        switch (adParams.getSdk()) {
            // Facebook, AdColony, Fyber and Pangle go through validateListener, each with its own
            // message naming the listener that integration must supply.
            case FACEBOOK:
                RewardedInterstitialBuilder.validateListener(adParams, "Facebook Banner Ad Integration must have 'AdListener' listener");
                adNetworkType = AdNetworkType.FACEBOOK_BANNER;
                break;
            case UNITY:
                adNetworkType = AdNetworkType.UNITY_BANNER;
                break;
            case VUNGLE:
                adNetworkType = AdNetworkType.VUNGLE_BANNER;
                break;
            case IRONSOURCE:
                adNetworkType = AdNetworkType.IRONSOURCE_BANNER;
                break;
            // APPLOVIN and MAX share MAX_BANNER.
            case APPLOVIN:
            case MAX:
                adNetworkType = AdNetworkType.MAX_BANNER;
                break;
            case XMEDIATOR:
                adNetworkType = AdNetworkType.XMEDIATOR_BANNER;
                break;
            case MINTEGRAL:
                adNetworkType = AdNetworkType.MINTEGRAL_BANNER;
                break;
            case INMOBI:
                adNetworkType = AdNetworkType.INMOBI_BANNER;
                break;
            case ADCOLONY:
                RewardedInterstitialBuilder.validateListener(adParams, "AdColony Banner Ad Integration must have 'AdColonyAdViewListener' listener");
                adNetworkType = AdNetworkType.ADCOLONY_BANNER;
                break;
            case PREBID:
                adNetworkType = AdNetworkType.PREBID_BANNER;
                break;
            case MESON:
                adNetworkType = AdNetworkType.MESON_BANNER;
                break;
            case FYBER:
                RewardedInterstitialBuilder.validateListener(adParams, "Fyber Banner Ad Integration must have 'BannerListener' listener");
                // Fyber also needs its ad object to be a FyberBannerWrapper; any other object
                // throws before the type is set.
                if (!(adParams.getAdObject() instanceof FyberBannerWrapper)) {
                    throw new AdException("Fyber Banner Ad Integration must have 'FyberBannerWrapper' container View");
                }
                adNetworkType = AdNetworkType.FYBER_BANNER;
                break;
            case AUTOMATTIC:
                adNetworkType = AdNetworkType.AUTOMATTIC_BANNER;
                break;
            case PANGLE:
                RewardedInterstitialBuilder.validateListener(adParams, "Pangle Banner Ad Integration must have [PAGBannerAdLoadListener]");
                adNetworkType = AdNetworkType.PANGLE_BANNER;
                break;
            case GAM:
                adNetworkType = AdNetworkType.GAM_BANNER;
                break;
            case APPODEAL:
                adNetworkType = AdNetworkType.APPDEAL_BANNER;
                break;
            case ADMOB:
                adNetworkType = AdNetworkType.ADMOB_BANNER;
                break;
            case CUSTOM:
                adNetworkType = AdNetworkType.CUSTOM_BANNER;
                break;
            // Any AdSdk value not listed, for example CHARTBOOST or NIMBUS, ends here with the
            // value in the message.
            default:
                throw new AdException("Unexpected value: " + adParams.getSdk());
        }

        // build reads adParams, so the network type is stored through setBidData first.
        adParams.setBidData(adNetworkType);
        // The format is forced to BANNER, whatever the caller set before.
        adParams.setAdFormat(AdFormat.BANNER);

        return RewardedInterstitialBuilder.build(adParams);
    }
}

/*
 * Turns a native ad's SDK and runtime object class into an AdNetworkType, stores it on the adapter
 * config, marks the format as NATIVE and builds the ad instance through
 * RewardedInterstitialBuilder. SDKs outside the switch are rejected with
 * UnsupportedAdFormatException before the config is touched.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.adformat.AdFormat;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

public class NativeAdTypeResolver {

    @Nullable
    public static AdInstance resolveNativeType(@NonNull AdAdapterConfig adAdapterConfig) throws UnsupportedAdFormatException {
        AdNetworkType adNetworkType;
        switch (adAdapterConfig.getSdk()) {
            // For ADMOB and GAM the same SDK can hand back either a standard NativeAd or a
            // NativeCustomFormatAd; any other object leaves the type null, and that null is still
            // stored and built.
            case ADMOB:
                if (adAdapterConfig.getAdObject() instanceof NativeAd) {
                    adNetworkType = AdNetworkType.ADMOB_NATIVEAD;
                } else if (adAdapterConfig.getAdObject() instanceof NativeCustomFormatAd) {
                    adNetworkType = AdNetworkType.ADMOB_NATIVE_CUSTOM_AD;
                } else {
                    adNetworkType = null;
                }
                break;
            case GAM:
                if (adAdapterConfig.getAdObject() instanceof NativeAd) {
                    adNetworkType = AdNetworkType.GAM_NATIVEAD;
                } else if (adAdapterConfig.getAdObject() instanceof NativeCustomFormatAd) {
                    adNetworkType = AdNetworkType.GAM_NATIVE_CUSTOM_AD;
                } else {
                    adNetworkType = null;
                }
                break;
            case PANGLE:
                adNetworkType = AdNetworkType.PANGLE_NATIVE;
                break;
            // APPLOVIN and MAX share the MAX_NATIVE_AD type.
            case APPLOVIN:
            case MAX:
                adNetworkType = AdNetworkType.MAX_NATIVE_AD;
                break;
            case VUNGLE:
                adNetworkType = AdNetworkType.VUNGLE_NATIVE;
                break;
            case INMOBI:
                adNetworkType = AdNetworkType.INMOBI_NATIVE;
                break;
            case FACEBOOK:
                if (adAdapterConfig.getAdObject() instanceof NativeBannerAd) {
                    adNetworkType = AdNetworkType.FACEBOOK_NATIVE_BANNER_AD;
                } else if (adAdapterConfig.getAdObject() instanceof com.facebook.ads.NativeAd) {
                    adNetworkType = AdNetworkType.FACEBOOK_NATIVEAD;
                } else {
                    adNetworkType = null;
                }
                break;
            case PREBID:
                // A Prebid ad that arrives as a Google NativeAd is handled as a GAM native ad;
                // every other Prebid object is treated as PREBID_NATIVE.
                if (adAdapterConfig.getAdObject() instanceof NativeAd) {
                    adNetworkType = AdNetworkType.GAM_NATIVEAD;
                } else {
                    adNetworkType = AdNetworkType.PREBID_NATIVE;
                }
                break;
            case MINTEGRAL:
                adNetworkType = AdNetworkType.MINTEGRAL_NATIVEAD;
                break;
            default:
                throw new UnsupportedAdFormatException("Do not support: " + adAdapterConfig.getSdk() + " NativeAd format");
        }

        // The resolved type is passed through setBidData. Example: a FACEBOOK config whose object
        // is a NativeBannerAd gets FACEBOOK_NATIVE_BANNER_AD here before the format is set to
        // NATIVE.
        adAdapterConfig.setBidData(adNetworkType);
        adAdapterConfig.setAdFormat(AdFormat.NATIVE);
        return RewardedInterstitialBuilder.build(adAdapterConfig);

    }
}

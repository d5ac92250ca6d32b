/*
 * Verifies an interstitial delivered through a custom mediation setup. startVerification refuses
 * to run when the SDK configuration has debug explicitly off. For SDKs the config manager does not
 * support, it reports AD_NETWORK_NOT_SUPPORTED. Otherwise it builds CUSTOM metadata, routes it to
 * an interstitial adapter for the real mediation SDK and feeds that adapter the ad as loaded.
 * attachQualityListener then marks the same adapter as displayed, so it only has an effect after a
 * startVerification that created an adapter.
 */
package p.haeg.ads;

import com.mibefen.sdk.adapter.AdQualityListener;
import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.configuration.AHSdkConfiguration;
import com.mibefen.sdk.configuration.AHSdkDebug;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.Map;

public final class CustomMediationInterstitialAdapter extends AdLoaderBase {

    public CustomMediationInterstitialAdapter(AdAdapterConfig config) {
        super(config);
    }

    @Override
    public VerificationStatus startVerification(Object o, String mediationKey, AdSdk mediationSdk, String adUnitId, String adKey, String adFormat, String adFormatOverride, Map extraParams, AdVerificationListener listener) {
        // The superclass call comes before every early return below, so it runs even when
        // verification is refused.
        super.startVerification(o, mediationKey, mediationSdk, adUnitId, adKey, adFormat, adFormatOverride, extraParams, listener);
        AHSdkConfiguration configuration = AdQualityManager.INSTANCE.getConfiguration();
        AHSdkDebug debug = configuration != null ? configuration.getDebugConfig() : null;
        // Custom mediation is refused only when a configuration explicitly turns debug off
        boolean isReleaseMode = debug != null && !debug.isDebug();
        if (isReleaseMode) {
            MibeFenLogger.logError("Custom Mediation Should Run Only On Debug");
            return VerificationStatus.DO_NOT_WAIT;
        }

        if (!AdConfigManager.getInstance().isAdSupported(mediationSdk)) {
            if (listener != null) {
                // The format reported is always INTERSTITIAL, whatever adFormat was passed, and
                // the timestamp is the current time in milliseconds.
                listener.onAdNotVerified(o, AdFormat.INTERSTITIAL, DirectMediationAdNotVerifyReason.AD_NETWORK_NOT_SUPPORTED, mediationSdk.getId(), mediationSdk.getName(), System.currentTimeMillis());
            }
            return VerificationStatus.DO_NOT_WAIT;
        }

        // A null ad unit id becomes an empty string, so the metadata always carries a non-null
        // placement key.
        AdMetadata adData = createAdData(o, adUnitId == null ? "" : adUnitId, mediationKey);
        adData.setAdObject(mediationKey);
        // A non-null override replaces adFormat as the mediation key; with a null override the
        // plain adFormat is used.
        adData.setMediationKey(adFormatOverride == null ? adFormat : adFormatOverride);
        adData.setExtras(extraParams, this.adFormat);
        adData.setCreativeId(adKey);
        Object ad = getAdObject(o, mediationSdk);
        // The adapter is chosen for mediationSdk rather than CUSTOM, so the real network's
        // extraction logic runs on the ad.
        adapter = AdNetworkRouter.createInterstitialAdapter(mediationSdk, new AdLoadParams(this.adData, adData, ad, eventDispatcher, null, listener, null, null, null));

        if (adapter != null) {
            // The ad is reported as loaded at once, and the adapter's status tells the caller
            // whether to wait. Without an adapter the caller is told not to wait.
            adapter.onAdLoaded(ad);
            return adapter.getVerificationStatus();
        } else {
            return VerificationStatus.DO_NOT_WAIT;
        }
    }

    public AdMetadata createAdData(Object ad, String key, Object adObject) {
        // Always CUSTOM and INTERSTITIAL; the given key becomes the placement key.
        return new AdMetadata(AdSdk.CUSTOM, ad, AdFormat.INTERSTITIAL, key);
    }

    @Override
    public void attachQualityListener(Object o, String mediationKey, AdSdk mediationSdk, String adUnitId, String adKey, String adFormat, String adFormatOverride, Map extras, AdQualityListener listener) {
        super.attachQualityListener(o, mediationKey, mediationSdk, adUnitId, adKey, adFormat, adFormatOverride, extras, listener);
        if (adapter != null) {
            adapter.onAdDisplayed(o);
        }
    }

    public Object getAdObject(Object ad, AdSdk adSdk) {
        return ad;
    }
}

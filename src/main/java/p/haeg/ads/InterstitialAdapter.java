/*
 * Verifies interstitial ads for a mediation SDK by building an AdMetadata record from the caller's
 * arguments and handing it to a network-specific adapter created by AdNetworkRouter.
 * startVerification must run first, because it stores that adapter in the inherited adapter field
 * that attachQualityListener later uses to report the display. When the SDK is not supported or no
 * adapter can be built, verification ends at once with DO_NOT_WAIT.
 */
package p.haeg.ads;

import com.mibefen.sdk.adapter.AdQualityListener;
import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.Map;

/**
 * The InterstitialAdapter class is responsible for handling interstitial ad verification, lifecycle, and interactions with the ad object and the SDK.
 * It extends the AdLoaderBase class and overrides its methods to implement the interstitial ad-specific logic.
 */
public final class InterstitialAdapter extends AdLoaderBase {

    public InterstitialAdapter(AdAdapterConfig adConfig) {
        super(adConfig);
    }


    @Override
    public VerificationStatus startVerification(Object referent, String markup, AdSdk adSdk, String creativeId, String adapterName, String bidData, String adPlacement, Map extras, AdVerificationListener verificationListener) {
        super.startVerification(referent, markup, adSdk, creativeId, adapterName, bidData, adPlacement, extras, verificationListener);

        // Unsupported SDKs stop here before any metadata is built; the listener, when present,
        // gets AD_NETWORK_NOT_SUPPORTED with the current time in milliseconds.
        if (!AdConfigManager.getInstance().isAdSupported(adSdk)) {
            if (verificationListener != null)
                verificationListener.onAdNotVerified(referent, AdFormat.INTERSTITIAL, DirectMediationAdNotVerifyReason.AD_NETWORK_NOT_SUPPORTED, adSdk.getId(), adSdk.getName(), System.currentTimeMillis());
            return VerificationStatus.DO_NOT_WAIT;
        }
        // A null creativeId becomes an empty string and is passed as the placement argument of
        // createAdInstance.
        AdMetadata adInstance = createAdInstance(referent, creativeId == null ? "" : creativeId, markup);
        adInstance.setAdObject(markup);

        // The mediation key falls back to bidData only when adPlacement is null, so an empty
        // adPlacement is still used as the key.
        adInstance.setMediationKey(adPlacement == null ? bidData : adPlacement);
        adInstance.setExtras(extras, adFormat);
        adInstance.setCreativeId(adapterName);

        Object adView = resolveAdView(referent, adSdk);

        adapter = AdNetworkRouter.createInterstitialAdapter(adSdk, new AdLoadParams(adData, adInstance, adView, eventDispatcher, null, verificationListener, null, null, null));
        // With no adapter for this SDK the method still returns DO_NOT_WAIT instead of failing;
        // otherwise the adapter sees the load first and then decides the status.
        if (adapter != null) {
            adapter.onAdLoaded(adView);
            return adapter.getVerificationStatus();
        }
        return VerificationStatus.DO_NOT_WAIT;
    }

    @Override
    public void attachQualityListener(Object referent, String markup, AdSdk adSdk, String creativeId, String adapterName, String bidData, String adPlacement, Map extras, AdQualityListener adQualityListener) {
        super.attachQualityListener(referent, markup, adSdk, creativeId, adapterName, bidData, adPlacement, extras, adQualityListener);
        // Display is reported only if startVerification already created an adapter; called before
        // that, nothing is forwarded here.
        if (adapter != null) {
            adapter.onAdDisplayed(referent);
        }
    }

    public AdMetadata createAdInstance(Object referent, String adPlacement, Object adObject) {
        return new AdMetadata(AdSdk.APPODEAL, referent, AdFormat.INTERSTITIAL, adPlacement);
    }

    public Object resolveAdView(Object referent, AdSdk adSdk) {
        return referent;
    }

}

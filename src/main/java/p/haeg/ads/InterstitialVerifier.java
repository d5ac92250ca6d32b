/*
 * Checks interstitial ads through a network-specific adapter. verifyAd builds request metadata,
 * gets an adapter from the router for a supported SDK and returns that adapter's verification
 * status. Unsupported SDKs are reported to the listener and not waited on. reportQuality later
 * attaches the ad to that same adapter, so it depends on verifyAd having run first.
 */
package p.haeg.ads;

import com.mibefen.sdk.adapter.AdQualityListener;
import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.Map;

public final class InterstitialVerifier extends AdLoaderBase {

    public InterstitialVerifier(AdAdapterConfig config) {
        super(config);
    }

    @Override
    public VerificationStatus verifyAd(Object adObject, String placementId, AdSdk adSdk, String networkName, String dspName, String revenue, String currencyCode, Map adInfo, AdVerificationListener verificationListener) {
        super.verifyAd(adObject, placementId, adSdk, networkName, dspName, revenue, currencyCode, adInfo, verificationListener);

        if (AdConfigManager.getInstance().isAdSupported(adSdk)) {
            // A null network name becomes an empty string. The request always carries
            // AdSdk.XMEDIATOR and INTERSTITIAL, whatever adSdk was passed, because createRequest
            // ignores its placement argument.
            AdMetadata adRequest = createRequest(adObject, networkName != null ? networkName : "", placementId);
            adRequest.setAdObject(placementId);
            adRequest.setMediationKey(currencyCode != null ? currencyCode : revenue);
            adRequest.setExtras(adInfo, adFormat);
            adRequest.setCreativeId(dspName);

            Object mappedAd = unwrapAd(adObject, adSdk);
            adapter = AdNetworkRouter.createInterstitialAdapter(adSdk, new AdLoadParams(this.adData, adRequest, mappedAd, eventDispatcher, null, verificationListener, null, null, null));
            // When the router yields no adapter, the ad is not tracked and the caller is told not
            // to wait.
            if (adapter != null) {
                adapter.onAdLoaded(mappedAd);
                return adapter.getVerificationStatus();
            } else {
                return VerificationStatus.DO_NOT_WAIT;
            }
        } else {
            if (verificationListener != null) {
                verificationListener.onAdNotVerified(adObject, AdFormat.INTERSTITIAL, DirectMediationAdNotVerifyReason.AD_NETWORK_NOT_SUPPORTED, adSdk.getId(), adSdk.getName(), System.currentTimeMillis());
            }
            return VerificationStatus.DO_NOT_WAIT;
        }
    }

    public AdMetadata createRequest(Object ad, String networkName, Object placementId) {
        return new AdMetadata(AdSdk.XMEDIATOR, ad, AdFormat.INTERSTITIAL, networkName);
    }

    @Override
    public void reportQuality(Object adObject, String adContext, AdSdk adSdk, String placementId, String dspName, String revenue, String currencyCode, Map adInfo, AdQualityListener releaseListener) {
        super.reportQuality(adObject, adContext, adSdk, placementId, dspName, revenue, currencyCode, adInfo, releaseListener);
        // adapter is the one kept by the last verifyAd; if none was created, the quality data
        // reaches only the base class.
        if (adapter != null) {
            adapter.attach(adObject);
        }
    }

    public Object unwrapAd(Object adObject, AdSdk adSdk) {
        // Passes the ad through unchanged, so the adapter and onAdLoaded see the original object.
        return adObject;
    }
}

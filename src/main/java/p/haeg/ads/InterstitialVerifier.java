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
    public VerificationStatus verify(Object adObject, String placementId, AdSdk adSdk, String networkName, String dspName, String revenue, String currencyCode, Map adInfo, AdVerificationListener verificationListener) {
        super.verify(adObject, placementId, adSdk, networkName, dspName, revenue, currencyCode, adInfo, verificationListener);

        if (AdConfigManager.getInstance().isAdSupported(adSdk)) {
            AdMetadata adRequest = createRequest(adObject, networkName != null ? networkName : "", placementId);
            adRequest.setAdObject(placementId);
            adRequest.setMediationKey(currencyCode != null ? currencyCode : revenue);
            adRequest.setExtras(adInfo, extrasMapping);
            adRequest.setCreativeId(dspName);

            Object mappedAd = unwrapAd(adObject, adSdk);
            adHandler = AdNetworkRouter.createInterstitialAdapter(adSdk, new AdLoadParams(this.adConfig, adRequest, mappedAd, loadOptions, null, verificationListener, null, null, null));
            if (adHandler != null) {
                adHandler.onAdLoaded(mappedAd);
                return adHandler.getVerificationStatus();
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
    public void release(Object adObject, String adContext, AdSdk adSdk, String placementId, String dspName, String revenue, String currencyCode, Map adInfo, AdQualityListener releaseListener) {
        super.release(adObject, adContext, adSdk, placementId, dspName, revenue, currencyCode, adInfo, releaseListener);
        if (adHandler != null) {
            adHandler.attachAd(adObject);
        }
    }

    public Object unwrapAd(Object adObject, AdSdk adSdk) {
        return adObject;
    }
}

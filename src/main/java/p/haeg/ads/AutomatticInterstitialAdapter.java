/*
 * Verifies and tracks interstitial ads for AdSdk.AUTOMATTIC. It builds an AdMetadata, wraps it in
 * AdLoadParams and asks AdNetworkRouter for a network-specific interstitial adapter. verifyAd has
 * to run first, because it stores the created adapter in the inherited field that reportQuality
 * later uses to signal display. An unsupported network and a missing routed adapter both answer
 * DO_NOT_WAIT.
 */
package p.haeg.ads;

import com.mibefen.sdk.adapter.AdQualityListener;
import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.Map;

public final class AutomatticInterstitialAdapter extends AdLoaderBase {

    public AutomatticInterstitialAdapter(AdAdapterConfig config) {
        super(config);
    }

    @Override
    public VerificationStatus verifyAd(Object ad, String unitId, AdSdk sdk, String sdkUnitId, String creativeId, String from, String type, Map extras, AdVerificationListener listener) {
        super.verifyAd(ad, unitId, sdk, sdkUnitId, creativeId, from, type, extras, listener);

        // Unsupported networks are reported to the listener with the current time and never reach
        // the router. sdk must be non-null here, since its id and name are read.
        if (!AdConfigManager.getInstance().isAdSupported(sdk)) {
            if (listener != null) {
                listener.onAdNotVerified(ad, AdFormat.INTERSTITIAL, DirectMediationAdNotVerifyReason.AD_NETWORK_NOT_SUPPORTED, sdk.getId(), sdk.getName(), System.currentTimeMillis());
            }
            return VerificationStatus.DO_NOT_WAIT;
        }

        // A null SDK unit id becomes an empty string. The publisher unit id is stored as the ad
        // object, and type takes precedence over from as the mediation key.
        AdMetadata metadata = createAdapter(ad, sdkUnitId == null ? "" : sdkUnitId, unitId);
        metadata.setAdObject(unitId);
        metadata.setMediationKey(type == null ? from : type);
        metadata.setExtras(extras, adFormat);
        metadata.setCreativeId(creativeId);
        Object ad_checked = resolveAd(ad, sdk);
        AdLoadParams adLoadParams = new AdLoadParams(adData, metadata, ad_checked, eventDispatcher, null, listener, null, null, null);
        // The routed adapter is told right away that the ad is loaded, and its own verification
        // status is returned.
        adapter = AdNetworkRouter.createInterstitialAdapter(sdk, adLoadParams);
        if (adapter != null) {
            adapter.onAdLoaded(ad_checked);
            return adapter.getVerificationStatus();
        } else {
            return VerificationStatus.DO_NOT_WAIT;
        }
    }

    @Override
    public void reportQuality(Object ad, String unitId, AdSdk sdk, String sdkUnitId, String creativeId, String from, String type, Map extras, AdQualityListener listener) {
        super.reportQuality(ad, unitId, sdk, sdkUnitId, creativeId, from, type, extras, listener);
        // Display is forwarded only when a verifyAd call has left an adapter in this field.
        if (adapter != null) {
            adapter.onAdDisplayed(ad);
        }
    }

    /**
     * @param object
     * @param id
     * @param bundle
     * @return new AdMetadata
     */
    public AdMetadata createAdapter(Object object, String id, Object bundle) {
        // The metadata is always tagged AdSdk.AUTOMATTIC and INTERSTITIAL, whatever sdk verifyAd
        // received.
        return new AdMetadata(AdSdk.AUTOMATTIC, object, AdFormat.INTERSTITIAL, id);
    }

    /**
     * @param receivedAd
     * @param sdk
     * @return the received ad as it is
     */
    public Object resolveAd(Object receivedAd, AdSdk sdk) {
        return receivedAd;
    }

}

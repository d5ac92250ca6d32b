/*
 * Verifies banner ads. After the base verifyAd runs, an unsupported AdSdk is reported to the
 * listener and gets DO_NOT_WAIT. Otherwise AdMetadata and AdLoadParams are built, AdNetworkRouter
 * supplies a banner adapter, and that adapter receives the loaded ad and decides the returned
 * status. reportQuality forwards the shown event to the same adapter field, so it has effect only
 * once verifyAd has created one.
 */
package p.haeg.ads;

import com.mibefen.sdk.adapter.AdQualityListener;
import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.Map;

public final class BannerVerifier extends AdLoaderBase<Object> {

    public BannerVerifier(AdAdapterConfig adWrapperParams) {
        super(adWrapperParams);
    }

    @Override
    public VerificationStatus verifyAd(Object adObject, String adId, AdSdk adSdk, String creativeUrl, String creativeId, String networkPlacement, String qualifier, Map<String, Object> params, AdVerificationListener adVerificationListener) {
        super.verifyAd(adObject, adId, adSdk, creativeUrl, creativeId, networkPlacement, qualifier, params, adVerificationListener);

        // The rejection is reported with the SDK's id, its name and the current time, and no
        // adapter is built.
        if (!AdConfigManager.getInstance().isAdSupported(adSdk)) {
            if (adVerificationListener != null) {
                adVerificationListener.onAdNotVerified(adObject, AdFormat.BANNER, DirectMediationAdNotVerifyReason.AD_NETWORK_NOT_SUPPORTED, adSdk.getId(), adSdk.getName(), System.currentTimeMillis());
            }
            return VerificationStatus.DO_NOT_WAIT;
        }

        // A null creativeUrl becomes an empty placement key.
        String placementKey = creativeUrl == null ? "" : creativeUrl;
        AdMetadata adMetaInfo = createAdInfo(adObject, placementKey, adId);
        adMetaInfo.setAdObject(adId);
        // A non-null qualifier takes precedence over networkPlacement as the mediation key.
        adMetaInfo.setMediationKey(qualifier == null ? networkPlacement : qualifier);
        adMetaInfo.setExtras(params, adFormat);
        adMetaInfo.setCreativeId(creativeId);

        Object preparedAdObjectForController = resolveAdObject(adObject, adSdk);
        // adData, eventDispatcher and adFormat are not declared here, so they come from
        // AdLoaderBase.
        AdLoadParams params2 = new AdLoadParams(adData, adMetaInfo, preparedAdObjectForController, eventDispatcher, null, adVerificationListener, null, null, null);

        adapter = AdNetworkRouter.createBannerAdapter(adSdk, params2);

        // Without an adapter from the router, the call returns DO_NOT_WAIT.
        if (adapter != null) {
            adapter.onAdLoaded(preparedAdObjectForController);
            return adapter.getVerificationStatus();
        }
        return VerificationStatus.DO_NOT_WAIT;
    }

    /**
     * Returns the ad object unchanged; its result is what the adapter and the load params receive.
     */
    public Object resolveAdObject(Object adObject, AdSdk adSdk) {
        return adObject;
    }

    @Override
    public void reportQuality(Object adObject, String adId, AdSdk adSdk, String creativeUrl, String creativeId, String networkPlacement, String qualifier, Map<String, Object> params, AdQualityListener adQualityListener) {
        super.reportQuality(adObject, adId, adSdk, creativeUrl, creativeId, networkPlacement, qualifier, params, adQualityListener);
        if (this.adapter != null) {
            this.adapter.onAdShown(adObject);
        }
    }

    /**
     * Ignores originalObject and always builds metadata with a fixed AdSdk constant and the BANNER
     * format.
     */
    public AdMetadata createAdInfo(Object ad, String key, Object originalObject) {
        return new AdMetadata(AdSdk.XMEDIATOR, ad, AdFormat.BANNER, key);
    }
}

/*
 * Verifies rewarded ads delivered through custom mediation. verifyAd first lets the base loader
 * record the call, then stops early when the configuration reports debug off or the network is
 * unsupported. Otherwise it builds an AdMetadata, asks AdNetworkRouter for a rewarded adapter,
 * feeds it the resolved object and returns that adapter's verification status. reportQuality
 * starts whatever adapter verifyAd stored, so it does nothing until a verifyAd call has produced
 * one.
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

public final class CustomMediationRewardedAd extends AdLoaderBase {

    public CustomMediationRewardedAd(AdAdapterConfig adConfig) {
        super(adConfig);
    }

    @Override
    public VerificationStatus verifyAd(Object owner, String adObject, AdSdk sdk, String primaryKey, String creativeId,
                                       String secondaryKey, String mediationKey, Map localExtras, AdVerificationListener adCallback) {
        super.verifyAd(owner, adObject, sdk, primaryKey, creativeId, secondaryKey, mediationKey, localExtras, adCallback);

        AHSdkConfiguration configuration = AdQualityManager.INSTANCE.getConfiguration();
        AHSdkDebug debug;
        // debugDisabled is true only when a configuration and its debug object both exist and
        // debug is off. A missing configuration or debug object lets verification continue.
        boolean debugDisabled = configuration != null && (debug = configuration.getDebug()) != null && !debug.isDebug();

        if (debugDisabled) {
            MibeFenLogger.logError("Custom Mediation Should Run Only On Debug");
            return VerificationStatus.DO_NOT_WAIT;
        }

        // For an unsupported network, the callback, when given, receives AD_NETWORK_NOT_SUPPORTED
        // with the network's id, its name and the current time in milliseconds.
        if (!AdConfigManager.getInstance().isAdSupported(sdk)) {
            if (adCallback != null) {
                adCallback.onAdNotVerified(owner,
                        AdFormat.REWARDED,
                        DirectMediationAdNotVerifyReason.AD_NETWORK_NOT_SUPPORTED,
                        sdk.getId(),
                        sdk.getName(),
                        System.currentTimeMillis());
            }
            return VerificationStatus.DO_NOT_WAIT;
        }

        // A null primary key becomes an empty placement key. A null mediation key falls back to
        // the secondary key, which may itself be null.
        primaryKey = primaryKey == null ? "" : primaryKey;
        mediationKey = mediationKey == null ? secondaryKey : mediationKey;

        // createAdRequest ignores its third argument and tags the metadata as AdSdk.CUSTOM in
        // REWARDED format. The caller's sdk therefore reaches only the router call below.
        AdMetadata adRequest = createAdRequest(owner, primaryKey, adObject);
        adRequest.setAdObject(adObject);
        adRequest.setMediationKey(mediationKey);
        adRequest.setExtras(localExtras, adFormat);
        adRequest.setCreativeId(creativeId);

        Object resolvedAdObject = resolveAdObject(owner, sdk);
        // The router receives the caller's sdk, so the adapter type depends on it. A null result
        // falls through to DO_NOT_WAIT.
        adapter = AdNetworkRouter.createRewardedAdapter(sdk, new AdLoadParams(adData, adRequest, resolvedAdObject,
                eventDispatcher, null, adCallback, null, null, null));

        if (adapter != null) {
            // The status is read only after onAdLoaded, so it reflects the adapter's state once it
            // has received the resolved object.
            adapter.onAdLoaded(resolvedAdObject);
            return adapter.getVerificationStatus();
        }
        return VerificationStatus.DO_NOT_WAIT;
    }

    @Override
    public void reportQuality(Object observerInfo, String providerAdId, AdSdk sdk, String adUnitId, String userId, String referent, String adType, Map userData, AdQualityListener adQualityListener) {
        super.reportQuality(observerInfo, providerAdId, sdk, adUnitId, userId, referent, adType, userData, adQualityListener);
        AdSession3 handler = adapter;
        if (handler != null) {
            handler.start(observerInfo);
        }
    }

    /**
     * Receives verifyAd's owner as its first argument. placementKey is never null when called from
     * verifyAd, because null was replaced with an empty string there.
     */
    public AdMetadata createAdRequest(Object adObject, String placementKey, Object adRequest) {
        return new AdMetadata(AdSdk.CUSTOM, adObject, AdFormat.REWARDED, placementKey);
    }

    /**
     * Returns owner unchanged; the sdk argument is not consulted.
     */
    public Object resolveAdObject(Object owner, AdSdk adNetwork) {
        return owner;
    }
}

/*
 * Verifies rewarded ads by building an AdMetadata and AdLoadParams from the reported values and
 * asking AdNetworkRouter for a network-specific adapter. verifyAd creates and keeps that adapter,
 * calls its onAdLoaded and returns its verification status. reportQuality later starts the same
 * adapter with the original ad object. Unsupported SDKs are reported to the listener as not
 * verified, and every path that produces no adapter returns DO_NOT_WAIT.
 */
package p.haeg.ads;

import com.mibefen.sdk.adapter.AdQualityListener;
import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.Map;

public final class RewardedAdapter extends AdLoaderBase {

    public RewardedAdapter(AdAdapterConfig parentConfig) {
        super(parentConfig);
    }

    @Override
    public VerificationStatus verifyAd(Object originalAdObject, String format, AdSdk sdkAdReportedClass, String s, String s1, String s2, String key, Map extras, AdVerificationListener adVerificationListener) {
        // The base class runs first; adData, eventDispatcher, adFormat and adapter used below are
        // fields inherited from it.
        super.verifyAd(originalAdObject, format, sdkAdReportedClass, s, s1, s2, key, extras, adVerificationListener);
        if (AdConfigManager.getInstance().isAdSupported(sdkAdReportedClass)) {
            // A null s becomes an empty placement key; createAdUnit tags the metadata with
            // AUTOMATTIC and REWARDED and ignores its third argument.
            AdMetadata adUnitFromSdk = createAdUnit(originalAdObject, s != null ? s : "", format);
            adUnitFromSdk.setAdObject(format);
            // An explicit key wins, and s2 is used only when key is null.
            adUnitFromSdk.setMediationKey(key != null ? key : s2);
            adUnitFromSdk.setExtras(extras, adFormat);
            adUnitFromSdk.setCreativeId(s1);
            Object adObject = getAdObject(originalAdObject, sdkAdReportedClass);
            AdLoadParams loadParams = new AdLoadParams(
                    adData,
                    adUnitFromSdk,
                    adObject,
                    eventDispatcher,
                    null, adVerificationListener, null, null, null
            );
            // The router's result replaces any adapter kept from an earlier verification; a null
            // result ends in DO_NOT_WAIT.
            adapter = AdNetworkRouter.createRewardedAdapter(sdkAdReportedClass, loadParams);
            if (adapter != null) {
                adapter.onAdLoaded(adObject);
                return adapter.getVerificationStatus();
            }
        } else if (adVerificationListener != null) {
            // Without a listener an unsupported SDK gets no report, and the timestamp is
            // wall-clock milliseconds.
            adVerificationListener.onAdNotVerified(originalAdObject, AdFormat.REWARDED, DirectMediationAdNotVerifyReason.AD_NETWORK_NOT_SUPPORTED, sdkAdReportedClass.getId().intValue(), sdkAdReportedClass.getName(), System.currentTimeMillis());
        }

        return VerificationStatus.DO_NOT_WAIT;
    }

    @Override
    public void reportQuality(Object originalAdObject, String format, AdSdk sdkAdReportedClass, String s, String s1, String s2, String key, Map extras, AdQualityListener adVerificationListener) {
        super.reportQuality(originalAdObject, format, sdkAdReportedClass, s, s1, s2, key, extras, adVerificationListener);
        // Starting needs an earlier verifyAd that produced an adapter; otherwise nothing starts.
        if (adapter != null) {
            adapter.start(originalAdObject);
        }
    }

    public AdMetadata createAdUnit(Object sdkAd, String placementKey, Object adObject) {
        return new AdMetadata(AdSdk.AUTOMATTIC, sdkAd, AdFormat.REWARDED, placementKey);
    }

    public Object getAdObject(Object originalAdObject, AdSdk sdkAdReportedClass) {
        // The original ad object is used whatever SDK reported it.
        return originalAdObject;
    }

}

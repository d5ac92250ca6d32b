/*
 * Banner adapter that checks the ad SDK is supported when verification starts, builds AdMetadata
 * from the call arguments and hands it to a banner adapter chosen by AdNetworkRouter. The chosen
 * adapter is stored in this.adapter and told the ad has loaded, and its verification status is
 * returned. attachQualityListener later sends the display event to that same adapter, so it has an
 * effect only after startVerification has created one.
 */
package p.haeg.ads;

import com.mibefen.sdk.adapter.AdQualityListener;
import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.Map;

public final class AppodealBannerWrapper extends AdLoaderBase {

    public AppodealBannerWrapper(AdAdapterConfig adAdapterHost) {
        super(adAdapterHost);
    }

    @Override
    public VerificationStatus startVerification(
            Object adObject,
            String adUnitId,
            AdSdk adSdk,
            String creativeId,
            String networkKey,
            String clickDataNetworkKey,
            String bidderName,
            Map extras,
            AdVerificationListener verificationListener) {

        super.startVerification(
                adObject,
                adUnitId,
                adSdk,
                creativeId,
                networkKey,
                clickDataNetworkKey,
                bidderName,
                extras,
                verificationListener);

        // An unsupported SDK is reported to the listener as AD_NETWORK_NOT_SUPPORTED with the
        // current time, and the caller is told not to wait.
        if (!AdConfigManager.getInstance().isAdSupported(adSdk)) {
            if (verificationListener != null) {
                verificationListener.onAdNotVerified(
                        adObject,
                        AdFormat.BANNER,
                        DirectMediationAdNotVerifyReason.AD_NETWORK_NOT_SUPPORTED,
                        adSdk.getId(),
                        adSdk.getName(),
                        System.currentTimeMillis());
            }
            return VerificationStatus.DO_NOT_WAIT;
        }

        // A null creativeId becomes an empty placement key; createAdUnit does not use its third
        // argument.
        var adUnit = createAdUnit(adObject, creativeId == null ? "" : creativeId, adUnitId);
        adUnit.setSdk(adSdk);
        // The bidder name wins; the click-data network key is used only when no bidder name is
        // given.
        adUnit.setMediationKey(bidderName == null ? clickDataNetworkKey : bidderName);
        adUnit.setExtras(extras, this.adFormat);
        adUnit.setCreativeId(networkKey);

        var baseAdObject = resolveAdObject(adObject, adSdk);

        var adapter = AdNetworkRouter.createBannerAdapter(adSdk, new AdLoadParams(
                this.adData,
                adUnit,
                baseAdObject,
                this.eventDispatcher,
                null,
                verificationListener,
                null,
                null,
                null));

        // Stored even when null, so a failed lookup also clears an adapter left from an earlier
        // call, and attachQualityListener then does nothing.
        this.adapter = adapter;
        if (adapter != null) {
            adapter.onAdLoaded(baseAdObject);
            return adapter.getVerificationStatus();
        }
        return VerificationStatus.DO_NOT_WAIT;
    }

    @Override
    public void attachQualityListener(
            Object adObject,
            String adUnitId,
            AdSdk adSdk,
            String creativeId,
            String networkKey,
            String clickDataNetworkKey,
            String bidderName,
            Map extras,
            AdQualityListener defaultAdFormatListener) {

        super.attachQualityListener(
                adObject,
                adUnitId,
                adSdk,
                creativeId,
                networkKey,
                clickDataNetworkKey,
                bidderName,
                extras,
                defaultAdFormatListener);

        if (this.adapter != null) {
            this.adapter.onAdDisplayed(adObject);
        }
    }

    /**
     * Always tags the unit with the APPODEAL constant and the BANNER format, whatever network the
     * ad came from.
     */
    public AdMetadata createAdUnit(Object adObject, String placementKey, Object adSdk) {
        return new AdMetadata(AdSdk.APPODEAL, adObject, AdFormat.BANNER, placementKey);
    }

    public Object resolveAdObject(Object adObject, AdSdk adSdk) {
        return adObject;
    }
}

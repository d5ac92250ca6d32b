/*
 * Verifies a Meson banner. After the base checks it records the Meson SDK version, builds
 * AdMetadata from the call's arguments and asks AdNetworkRouter for a banner adapter, whose
 * verification status it returns. reportQuality passes its renderer to that adapter's onStart, so
 * it has effect only after verifyAd has produced an adapter.
 */
package p.haeg.ads;

import ai.meson.sdk.MesonSdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.adapter.AdQualityListener;
import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.Map;

public class MesonBannerLoader extends AdLoaderBase<Object> {
    public MesonBannerLoader(@NonNull AdAdapterConfig config) {
        super(config);
    }

    public void registerSdkVersion() {
        AdConfigManager.getInstance().setAdapterVersion(AdSdk.MESON, MesonSdk.Companion.getSDKVersion());
    }

    @Override
    public VerificationStatus verifyAd(@NonNull Object adView, @Nullable String extraKey, @NonNull AdSdk adSdk,
                                     @Nullable String creativeId, @Nullable String mediationNetwork, @Nullable String mediationVersion,
                                     @Nullable String adUnitIdOrPlacement, @Nullable Map<String, Object> extraInfo, @Nullable AdVerificationListener listener) {
        super.verifyAd(adView, extraKey, adSdk, creativeId, mediationNetwork, mediationVersion, adUnitIdOrPlacement, extraInfo, listener);

        // An unsupported network is reported as not verified only when a listener is present; with
        // a null listener verification carries on below.
        if (!AdConfigManager.getInstance().isAdSupported(adSdk) && listener != null) {
            listener.onAdNotVerified(adView, AdFormat.BANNER, DirectMediationAdNotVerifyReason.AD_NETWORK_NOT_SUPPORTED, adSdk.getId(), adSdk.getName(), System.currentTimeMillis());
            return VerificationStatus.DO_NOT_WAIT;
        }

        registerSdkVersion();

        // The ad unit id comes only from extraInfo's ad_unit_id entry; otherwise it is empty.
        String adUnitId = extraInfo != null && extraInfo.containsKey("ad_unit_id") ? extraInfo.get("ad_unit_id").toString() : "";

        AdMetadata metadata = createAdSession(adView, adUnitId, extraKey);
        metadata.setAdObject(extraKey);

        // The placement argument wins; when it is null, the mediationVersion argument is stored as
        // the mediation key instead.
        metadata.setMediationKey(adUnitIdOrPlacement == null ? mediationVersion : adUnitIdOrPlacement);
        metadata.setExtras(extraInfo, adFormat);
        metadata.setCreativeId(mediationNetwork);
        adapter = AdNetworkRouter.createBannerAdapter(
                adSdk,
                new AdLoadParams(adData, metadata, resolveAdView(adView, adSdk), eventDispatcher, null, listener, null, null, null));

        // Without an adapter the caller is told not to wait; otherwise the adapter sees the load
        // first and its own status is returned.
        if (adapter != null) {
            adapter.onAdLoaded(adView);
            return adapter.getVerificationStatus();
        }
        return VerificationStatus.DO_NOT_WAIT;
    }


    @Override
    public void reportQuality(@NonNull Object renderer, @Nullable String errorMessage, @NonNull AdSdk adSdk, @Nullable String adFormat,
                               @Nullable String eventName, @Nullable String adapterClassName, @Nullable String payload, @Nullable Map<String, Object> extras, @Nullable AdQualityListener verificationStatusCallback) {
        super.reportQuality(renderer, errorMessage, adSdk, adFormat, eventName, adapterClassName, payload, extras, verificationStatusCallback);
        if (adapter != null) {
            adapter.onStart(renderer);
        }
    }


    public @NonNull AdMetadata createAdSession(@NonNull Object obj, String id, Object extra) {
        return new AdMetadata(AdSdk.MESON, obj, AdFormat.BANNER, id);
    }


    /**
     * Returns the view unchanged; no inner network view is searched for.
     */
    public @NonNull Object resolveAdView(Object adView, AdSdk adSdk) {
        return adView;
    }

}

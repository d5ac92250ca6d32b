/*
 * Verifies interstitials served through Meson mediation. verifyAd turns away networks the config
 * does not support, records the Meson SDK version, builds AdMetadata from the request, digs the
 * network's own interstitial object out of the mediated ad, and routes it to a network-specific
 * adapter. That adapter is kept in a field, so reportQuality can later start it, which requires
 * verifyAd to run first.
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
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.inmobi.ads.InMobiInterstitial;
import com.mbridge.msdk.interstitialvideo.out.MBBidInterstitialVideoHandler;

import java.util.Map;

public class MesonInterstitialLoader extends AdLoaderBase<Object> {

    public MesonInterstitialLoader(@NonNull AdAdapterConfig adapterConfig) {
        super(adapterConfig);
    }

    @Override
    public VerificationStatus verifyAd(@NonNull Object ad, @Nullable String adUnitId, @NonNull AdSdk mediatedSdk, @Nullable String adIdentifier, @Nullable String creativeIdentifier, @Nullable String impressionId, @Nullable String composedHash, @Nullable Map<String, Object> extras, @Nullable AdVerificationListener adVerificationListener) {
        // The base call runs first, so its bookkeeping happens even when verification stops early
        // below.
        super.verifyAd(ad, adUnitId, mediatedSdk, adIdentifier, creativeIdentifier, impressionId, composedHash, extras, adVerificationListener);
        // Both conditions must hold: with no listener, an unsupported network still continues on
        // to adapter creation.
        if (!AdConfigManager.getInstance().isAdSupported(mediatedSdk) && adVerificationListener != null) {
            adVerificationListener.onAdNotVerified(ad, AdFormat.INTERSTITIAL, DirectMediationAdNotVerifyReason.AD_NETWORK_NOT_SUPPORTED, mediatedSdk.getId(), mediatedSdk.getName(), System.currentTimeMillis());
            // DO_NOT_WAIT tells the caller no verification result will follow for this ad.
            return VerificationStatus.DO_NOT_WAIT;
        }
        registerSdkVersion();
        // The configured unit id comes from the "ad_unit_id" extra, or "" when extras are null or
        // lack that key.
        AdMetadata adUnit = createAdUnit(ad, extras != null && extras.containsKey("ad_unit_id") ? extras.get("ad_unit_id").toString() : "", adUnitId);
        adUnit.setAdObject(adUnitId);
        // The mediation key prefers composedHash and falls back to impressionId, so both null
        // gives a null key.
        adUnit.setMediationKey(composedHash == null ? impressionId : composedHash);
        adUnit.setExtras(extras, adFormat);
        adUnit.setCreativeId(creativeIdentifier);
        // resolved is either the network's inner interstitial or the original ad unchanged.
        Object resolved = resolveAd(ad, mediatedSdk);
        // The adapter is chosen by the mediated SDK and stored in the shared field that
        // reportQuality reads.
        adapter = AdNetworkRouter.createInterstitialAdapter(mediatedSdk, new AdLoadParams(adData, adUnit, resolved, eventDispatcher, null, adVerificationListener, null, null, null));
        if (adapter != null) {
            adapter.onAdLoaded(resolved);
            // With an adapter, the status it reports after loading decides whether the caller
            // waits; without one, the next line returns DO_NOT_WAIT.
            return adapter.getVerificationStatus();
        }
        return VerificationStatus.DO_NOT_WAIT;
    }

    public void registerSdkVersion() {
        // Called on every supported verification, so the stored version is refreshed each time.
        AdConfigManager.getInstance().setAdapterVersion(AdSdk.MESON, MesonSdk.Companion.getSDKVersion());
    }

    @Override
    public void reportQuality(@NonNull Object ad, @Nullable String adUnitId, @NonNull AdSdk mediatedSdk, @Nullable String adIdentifier, @Nullable String creativeIdentifier, @Nullable String impressionId, @Nullable String composedHash, @Nullable Map<String, Object> extras, @Nullable AdQualityListener adQualityListener) {
        super.reportQuality(ad, adUnitId, mediatedSdk, adIdentifier, creativeIdentifier, impressionId, composedHash, extras, adQualityListener);
        if (adapter != null) {
            // The adapter is started with the original ad, not the resolved one; if no adapter
            // came from verifyAd, only the base call runs.
            adapter.onStart(ad);
        }
    }

    @NonNull
    public AdMetadata createAdUnit(@NonNull Object ad, String configuredUnitId, Object adUnitId) {
        return new AdMetadata(AdSdk.MESON, ad, AdFormat.INTERSTITIAL, configuredUnitId);
    }

    @NonNull
    public Object resolveAd(Object ad, AdSdk mediatedSdk) {
        switch (mediatedSdk) {
            case MINTEGRAL:
                if (ClassUtils.isClassAvailable("com.mbridge.msdk.interstitialvideo.out.MBBidInterstitialVideoHandler")) {
                    MBBidInterstitialVideoHandler mintegralInterstitial = ObjectSearch.find(MBBidInterstitialVideoHandler.class, ad, 3);
                    if (mintegralInterstitial != null) {
                        return mintegralInterstitial;
                    }
                }
                break;
            case INMOBI:
                if (ClassUtils.isClassAvailable("com.inmobi.ads.InMobiInterstitial")) {
                    // InMobi alone uses the cached lookup keyed by INMOBI_INTERSTITIAL_OBJECT.
                    InMobiInterstitial inMobiInterstitial = ObjectSearch.findAndCache(AdObjectType.INMOBI_INTERSTITIAL_OBJECT, InMobiInterstitial.class, ad, 3);
                    if (inMobiInterstitial != null) {
                        return inMobiInterstitial;
                    }
                }
                break;
            case ADMOB:
                if (ClassUtils.isClassAvailable("com.google.android.gms.ads.interstitial.InterstitialAd")) {
                    InterstitialAd interstitialAd = ObjectSearch.find(InterstitialAd.class, ad, 3);
                    if (interstitialAd != null) {
                        return interstitialAd;
                    }
                }
                break;
            case GAM:
                if (ClassUtils.isClassAvailable("com.google.android.gms.ads.admanager.AdManagerInterstitialAd")) {
                    AdManagerInterstitialAd interstitialAd = ObjectSearch.find(AdManagerInterstitialAd.class, ad, 3);
                    if (interstitialAd != null) {
                        return interstitialAd;
                    }
                }
                break;
            case FACEBOOK:
                if (ClassUtils.isClassAvailable("com.facebook.ads.InterstitialAd")) {
                    com.facebook.ads.InterstitialAd interstitialAd = ObjectSearch.find(com.facebook.ads.InterstitialAd.class, ad, 3);
                    if (interstitialAd != null) {
                        return interstitialAd;
                    }
                }
                break;
        }
        // Reached for any unlisted SDK, an absent class or a failed search.
        return ad;
    }
}

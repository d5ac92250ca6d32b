/*
 * Verifies rewarded ads delivered through the Meson mediation SDK. verifyAd checks that the ad
 * network is supported, records Meson's SDK version and builds ad metadata. It then unwraps the
 * underlying network ad object and asks AdNetworkRouter for a network-specific rewarded adapter,
 * storing it in the inherited adapter field and passing it the load event. reportQuality later
 * forwards a start event to that same stored adapter, so it has an effect only after verifyAd has
 * produced one.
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
import com.facebook.ads.RewardedVideoAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.inmobi.ads.InMobiInterstitial;
import com.mbridge.msdk.out.MBBidRewardVideoHandler;

import java.util.Map;

public class MesonRewardedAdapter extends AdLoaderBase<Object> {

    /**
     * An anonymous notifier with no overridden methods, passed as the event listener into the
     * AdLoadParams built in verifyAd.
     */
    public final AdEventNotifier listener = new AdEventNotifier() {
    };

    public MesonRewardedAdapter(@NonNull AdAdapterConfig config) {
        super(config);
    }

    @Override
    public VerificationStatus verifyAd(
            @NonNull Object adObject, @Nullable String mediatedName,
            @NonNull AdSdk sdk, @Nullable String mediatorSdkVersion,
            @Nullable String mediatedSdkVersion, @Nullable String creativeId,
            @Nullable String adapterVersion, @Nullable Map<String, Object> extras,
            @Nullable AdVerificationListener listener) {

        super.verifyAd(adObject, mediatedName, sdk, mediatorSdkVersion, mediatedSdkVersion, creativeId, adapterVersion, extras, listener);

        // When the network is unsupported and a listener exists, the listener gets
        // AD_NETWORK_NOT_SUPPORTED with the current time, and verification stops. With a null
        // listener this check is skipped entirely, and verification continues.
        if (!AdConfigManager.getInstance().isAdSupported(sdk) && listener != null) {
            listener.onAdNotVerified(adObject, AdFormat.REWARDED, DirectMediationAdNotVerifyReason.AD_NETWORK_NOT_SUPPORTED, sdk.getId(), sdk.getName(), System.currentTimeMillis());
            return VerificationStatus.DO_NOT_WAIT;
        }
        registerSdkVersion();

        // The ad unit id is the toString of extras["ad_unit_id"] when that key is present, and an
        // empty string otherwise.
        AdMetadata adMetadata = createAdRequest(adObject, extras != null && extras.containsKey("ad_unit_id") ? extras.get("ad_unit_id").toString() : "", mediatedName);
        // Metadata fields are filled from the arguments in this mapping: mediatedName as the ad
        // object, adapterVersion (or creativeId when it is null) as the mediation key, and
        // mediatedSdkVersion as the creative id.
        adMetadata.setAdObject(mediatedName);
        adMetadata.setMediationKey(adapterVersion != null ? adapterVersion : creativeId);
        adMetadata.setExtras(extras, adFormat);
        adMetadata.setCreativeId(mediatedSdkVersion);
        // Yields the inner network ad object when one is found, otherwise the object that was
        // passed in.
        Object adRef = resolveAdObject(adObject, sdk);
        adapter = AdNetworkRouter.createRewardedAdapter(sdk, new AdLoadParams(this.listener, adMetadata, adRef, eventDispatcher, null, listener, null, null, null));
        // No router adapter for this sdk gives DO_NOT_WAIT. Otherwise the adapter first receives
        // the resolved object, then supplies its own verification status.
        if (adapter != null) {
            adapter.onAdLoaded(adRef);
            return adapter.getVerificationStatus();
        } else {
            return VerificationStatus.DO_NOT_WAIT;
        }
    }

    public void registerSdkVersion() {
        AdConfigManager.getInstance().setAdapterVersion(AdSdk.MESON, MesonSdk.Companion.getSDKVersion());
    }

    @Override
    public void reportQuality(@NonNull Object adObject, @Nullable String mediatedName,
                  @NonNull AdSdk sdk, @Nullable String mediatorSdkVersion,
                  @Nullable String mediatedSdkVersion, @Nullable String creativeId,
                  @Nullable String adapterVersion, @Nullable Map<String, Object> extras,
                  @Nullable AdQualityListener internalListener) {

        super.reportQuality(adObject, mediatedName, sdk, mediatorSdkVersion, mediatedSdkVersion, creativeId, adapterVersion, extras, internalListener);
        // Reads the field once, so the null check and the call use the same reference.
        AdSession3 session = this.adapter;
        if (session != null) {
            session.onStart(adObject);
        }
    }

    @NonNull
    public AdMetadata createAdRequest(@NonNull Object adObject, String adUnitId, Object mediatedAdObject) {
        return new AdMetadata(
                AdSdk.MESON,
                adObject,
                AdFormat.REWARDED,
                adUnitId
        );
    }

    @NonNull
    public Object resolveAdObject(Object adObject, AdSdk sdk) {
        Object adRef = null;
        // Each case first checks that the network's class is present at runtime, so an app without
        // that SDK never touches its types. INMOBI is the only case that caches its result through
        // findAndCache. ADMOB and GAM both look for the same RewardedAd class. For example,
        // FACEBOOK returns a RewardedVideoAd found inside the wrapper, or the wrapper itself when
        // none is found.
        switch (sdk) {
            case FACEBOOK:
                if (ClassUtils.isClassAvailable("com.facebook.ads.RewardedVideoAd")) {
                    adRef = ObjectSearch.find(RewardedVideoAd.class, adObject, 3);
                }
                break;
            case INMOBI:
                if (ClassUtils.isClassAvailable("com.inmobi.ads.InMobiInterstitial")) {
                    adRef = ObjectSearch.findAndCache(AdObjectType.INMOBI_REWARDED_OBJECT, InMobiInterstitial.class, adObject, 3);
                }
                break;
            case ADMOB:
                if (ClassUtils.isClassAvailable("com.google.android.gms.ads.rewarded.RewardedAd")) {
                    adRef = ObjectSearch.find(RewardedAd.class, adObject, 3);
                }
                break;
            case GAM:
                if (ClassUtils.isClassAvailable("com.google.android.gms.ads.rewarded.RewardedAd")) {
                    adRef = ObjectSearch.find(RewardedAd.class, adObject, 3);
                }
                break;
            case MINTEGRAL:
                if (ClassUtils.isClassAvailable("com.mbridge.msdk.out.MBBidRewardVideoHandler")) {
                    adRef = ObjectSearch.find(MBBidRewardVideoHandler.class, adObject, 3);
                }
                break;
            default:
                break;
        }
        return adRef != null ? adRef : adObject;
    }
}

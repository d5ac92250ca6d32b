/*
 * Ties a UnityRewardedAd to a UnityRewardedAdapter through a Unity Ads listener that is registered
 * at init and removed in clear. A ready event creates a fresh adapter, start starts it, and finish
 * closes and stops it; events for other placements are ignored.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.mediators.unity.rewarded.UnityRewardedAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class UnityRewardedLoader extends AdWrapperBase2<UnityRewardedAd> {

    /**
     * Registered through the static UnityAds.addListener, so it hears every placement's events,
     * which is why each callback compares placement ids first.
     */
    public final UnityAdsListener unityListener = new UnityAdsListener();

    public UnityRewardedLoader(@NonNull AdAdapterConfig config) {
        super(config);
        initAdapter();
    }

    @Override
    public void onAdapterInit() {
        UnityAds.addListener(unityListener);
    }

    @Override
    public void onAdapterReady() {}

    /**
     * The placement id doubles as the ad unit id in the metadata.
     */
    public @NonNull AdMetadata createAdSession(UnityRewardedAd o, String mediationKey, Object unused) {
        AdMetadata adMetadata = new AdMetadata(AdSdk.UNITY, o, AdFormat.REWARDED, o.getPlacementId());
        adMetadata.setMediationKey(mediationKey);
        return adMetadata;
    }

    @Override
    public void clear() {
        UnityAds.removeListener(unityListener);
        super.clear();
    }

    public class UnityAdsListener implements IUnityAdsListener {

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
            // Ids are compared ignoring case; the finish result is not inspected, so any finish
            // state closes and stops the adapter.
            if(!placementId.equalsIgnoreCase(adRef.get().getPlacementId())){
                return;
            }
            if(currentAdapter != null) {
                currentAdapter.onAdClosed();
                currentAdapter.onStop();
            }
        }

        @Override
        public void onUnityAdsReady(String placementId) {
            if(!placementId.equalsIgnoreCase(adRef.get().getPlacementId())){
                return;
            }
            // A ready event replaces any earlier adapter with one built on new metadata whose
            // mediation key is null.
            releaseAdapter();
            currentAdapter = new UnityRewardedAdapter(new AdLoadParams(placement, createAdSession(adRef.get(), null, null), adRef.get(), stateJob, listener, null, null, null, adResponseSource));
            currentAdapter.onAdLoaded(adRef.get());
        }

        @Override
        public void onUnityAdsStart(String placementId) {
            if(!placementId.equalsIgnoreCase(adRef.get().getPlacementId())){
                return;
            }
            if(currentAdapter != null) {
                currentAdapter.onStart(adRef.get());
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {}

    }

    @Override
    public @Nullable Object getAdObject() {
        return null;
    }

}

/*
 * Sits between an InMobi interstitial used as a rewarded ad and the listener the app set on it.
 * The app's listener is found by searching the ad object and saved, then internalListener is
 * installed in its place. Each callback does the wrapper's own work first and then passes the
 * event on to the saved listener. A successful load builds AdMetadata and a rewarded holder
 * through AdNetworkRouter; that holder then receives the displayed, clicked and dismissed events.
 * clear puts the app's listener back.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.Map;

public class InMobiRewardedWrapper extends AdWrapperBase2<InMobiInterstitial> {

    /**
     * The app's listener found on the ad object; when none was found it is null, and callbacks are
     * handled only internally.
     */
    public InterstitialAdEventListener originalListener = null;

    public final InterstitialAdEventListener internalListener = new InterstitialAdEventListener() {
        @Override
        public void onAdLoadSucceeded(@NonNull InMobiInterstitial interstitial, @NonNull AdMetaInfo adInfo) {
            releaseAdapter();
            String sdkName = AdSdk.INMOBI.getName();
            // A buyer name in the bid info, when present, replaces the default SDK name; otherwise
            // the name of AdSdk.INMOBI is used.
            if(adInfo.getBidInfo() != null) {
                sdkName = adInfo.getBidInfo().optString("buyerName", sdkName);
            }
            AdMetadata adUnit = createAdUnit(adRef.get(), null, null);
            adUnit.setMediationKey(adInfo.getCreativeID());
            // Replaces any holder from an earlier load, so later display, click and dismiss events
            // go to the holder for the latest ad.
            currentAdapter = AdNetworkRouter.createRewarded(AdSdk.INMOBI, adUnit.getPlacementKey(), false, sdkName, new AdLoadParams(placement, adUnit, adRef.get(), stateJob, listener, null, null, null, adResponseSource));

            if (currentAdapter != null) {
                currentAdapter.onAdLoaded(adRef.get());
            }
            // The app's callback runs only after the holder has been told about the load.
            if (originalListener != null)
                originalListener.onAdLoadSucceeded(interstitial, adInfo);
        }

        @Override
        public void onAdLoadFailed(@NonNull InMobiInterstitial interstitial, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
            if (originalListener != null)
                originalListener.onAdLoadFailed(interstitial, inMobiAdRequestStatus);
        }

        @Override
        public void onAdFetchSuccessful(@NonNull InMobiInterstitial interstitial, @NonNull AdMetaInfo adMetaInfo) {
            if (originalListener != null)
                originalListener.onAdFetchSuccessful(interstitial, adMetaInfo);
        }

        @Override
        public void onAdWillDisplay(@NonNull InMobiInterstitial interstitial) {
            if (originalListener != null)
                originalListener.onAdWillDisplay(interstitial);
        }

        @Override
        public void onAdDisplayed(@NonNull InMobiInterstitial interstitial, @NonNull AdMetaInfo adMetaInfo) {
            if (currentAdapter != null) {
                currentAdapter.onAdDisplayed(adRef.get());
            }
            if (originalListener != null)
                originalListener.onAdDisplayed(interstitial, adMetaInfo);
        }

        @Override
        public void onAdDisplayFailed(@NonNull InMobiInterstitial interstitial) {
            if (originalListener != null)
                originalListener.onAdDisplayFailed(interstitial);
        }

        @Override
        public void onAdDismissed(@NonNull InMobiInterstitial interstitial) {
            // The holder is closed and then stopped; both calls are skipped when no holder was
            // created.
            if (currentAdapter != null) {
                currentAdapter.onAdClosed();
                currentAdapter.onStop();
            }
            if (originalListener != null)
                originalListener.onAdDismissed(interstitial);
        }

        @Override
        public void onAdClicked(@NonNull InMobiInterstitial interstitial, Map<Object, Object> map) {
            if (currentAdapter != null) {
                currentAdapter.onAdClicked();
            }
            if (originalListener != null)
                originalListener.onAdClicked(interstitial, map);
        }

        @Override
        public void onRewardsUnlocked(@NonNull InMobiInterstitial interstitial, Map<Object, Object> map) {
            if (originalListener != null)
                originalListener.onRewardsUnlocked(interstitial, map);
        }

        @Override
        public void onUserLeftApplication(@NonNull InMobiInterstitial interstitial) {
            if (originalListener != null)
                originalListener.onUserLeftApplication(interstitial);
        }
    };

    public InMobiRewardedWrapper(@NonNull AdAdapterConfig adData) {
        super(adData);
        initAdapter();
    }

    @Override
    public void onAdapterInit() {
        // Saves the app's listener from the ad object into originalListener, so the callbacks can
        // pass events to it and clear can restore it.
        originalListener = ObjectSearch.findAndCache(AdObjectType.INMOBI_REWARDED_LISTENER, InterstitialAdEventListener.class, adRef.get(), 3);
    }

    @Override
    public void onAdapterReady() {
        if (adRef != null && adRef.get() != null) {
            // Replaces the app's listener on the ad with internalListener; does nothing when the
            // weak reference is missing or already cleared.
            adRef.get().setListener(internalListener);
        }
    }

    @Override
    public void clear() {
        if (adRef != null && adRef.get() != null) {
            // Restores the saved listener before the base class clears its state; nothing is
            // restored if the ad has already been collected.
            adRef.get().setListener(originalListener);
        }
        super.clear();
        originalListener = null;
    }

    @NonNull
    public AdMetadata createAdUnit(InMobiInterstitial adapter, String unitId, Object sdk) {
        return new AdMetadata(AdSdk.INMOBI, adapter, AdFormat.REWARDED);
    }

    /**
     * Always returns null here, even while adRef still holds the ad.
     */
    @Nullable
    @Override
    public Object getAdObject() {
        return null;
    }
}

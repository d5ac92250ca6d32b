/*
 * Base verifier for a single ad. It holds the ad weakly, along with the current AdSession3 adapter
 * and the verification listener, and forwards pause, resume and state queries to the adapter when
 * one exists. Clicks and closes are published on its own EventBus. startVerification drops any
 * previous adapter before storing the new listener, and destroy releases everything and clears the
 * ad reference.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.adapter.AdQualityListener;
import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.engine.AdResult;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.AdStateResult;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.Map;

// An AdInstance too: the factories' direct-mediation network types (Appodeal, Automattic, custom, Meson) build these
// through RewardedInterstitialBuilder, and the registry keeps them beside the wrappers.
public abstract class AdLoaderBase<T extends Object> implements AdVerifier, AdInstance {

    public AdVerificationListener verificationListener;
    public AdSession3 adapter;

    public WeakReference<T> adRef;
    public AdFormat adFormat;

    public AdEventNotifier adData;
    public final EventBus eventDispatcher;

    public AdLoaderBase(@NonNull AdAdapterConfig config) {
        this.adRef = new WeakReference<>((T) config.getAdObject());
        this.adFormat = config.getAdFormat();
        this.adData = config.getInternalEvents();
        // The event bus runs on the app session's primary scope.
        this.eventDispatcher = new EventBus(AppSession.INSTANCE.getPrimaryScope());
    }

    @Override
    public void pause() {
        if (adapter != null) {
            adapter.onPause();
        }
    }

    @Override
    public AdResult getAdResult() {
        // The result is always UNKNOWN, whatever the adapter's state.
        return new AdResult(AdStateResult.UNKNOWN);
    }

    @Override
    public AdStateResult getAdState() {
        if (adapter != null) {
            return adapter.getAdStateResult();
        }
        return AdStateResult.UNKNOWN;
    }

    @Override
    public AdStateResult getState() {
        return getAdState();
    }

    @Override
    public void onEvent(@Nullable Object adObject) {
    }

    @Override
    public void display() {
    }

    @Override
    public void resume() {
        // On resume the adapter is told that the ad is back on screen (AdSession3 is driven through onResume here).
        if (adapter != null) {
            adapter.onResume();
        }
    }

    @Override
    public void onAdClicked(@NonNull Object ad, @NonNull AdFormat adFormat) {
        eventDispatcher.publish(AdEvent.ON_AD_CLICKED, ad);
    }

    @Override
    public void onAdClosed(@NonNull Object ad, @NonNull AdFormat adFormat) {
        eventDispatcher.publish(AdEvent.ON_AD_CLOSED, ad);
    }

    /**
     * The listener is cancelled and the adapter is released and set to null, so a second call
     * leaves the adapter alone. The listener reference is kept.
     */
    public void releaseAdapter() {
        if (verificationListener != null) {
            verificationListener.cancel();
        }
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
    }

    @Override
    public void destroy() {
        releaseAdapter();
        if (verificationListener != null) {
            verificationListener.cancel();
        }
        adRef.clear();
    }

    @Override
    public void onAdDisplayed(@Nullable Object ad) {

    }

    @Override
    public Object getAdObject() {
        return null;
    }

    @Override
    public String getAdUnitId() {
        return null;
    }

    // The interface's names; implementers override either these or the base forms below.
    @Override
    public VerificationStatus verifyAd(@NonNull Object ad, @Nullable String adUnitId, @NonNull AdSdk adSource, @Nullable String placementId, @Nullable String markupData, @Nullable String url, @Nullable String dspCreativeId, @Nullable Map<String, Object> metaData, @NonNull AdVerificationListener verificationListener) {
        return startVerification(ad, adUnitId, adSource, placementId, markupData, url, dspCreativeId, metaData, verificationListener);
    }

    @Override
    public void reportQuality(@NonNull Object ad, @Nullable String adUnitId, @NonNull AdSdk adSource, @Nullable String placementId, @Nullable String markupData, @Nullable String url, @Nullable String dspCreativeId, @Nullable Map<String, Object> metaData, @Nullable AdQualityListener qualityListener) {
        attachQualityListener(ad, adUnitId, adSource, placementId, markupData, url, dspCreativeId, metaData, qualityListener);
    }

    @Override
    public void onAdStart(@NonNull Object ad, @NonNull AdFormat adFormat) {
        onAdDisplayed(ad);
    }

    @Override
    public void onAdEnd(@NonNull Object ad, @NonNull AdFormat adFormat) {
        onAdClosed(ad, adFormat);
    }

    public VerificationStatus startVerification(
        @NonNull Object ad,
        @Nullable String adUnitId,
        @NonNull AdSdk adSource,
        @Nullable String placementId,
        @Nullable String markupData,
        @Nullable String url,
        @Nullable String dspCreativeId,
        @Nullable Map<String, Object> metaData,
        @Nullable AdVerificationListener verificationListener) {
        // Any adapter from an earlier verification is released before the new listener replaces
        // the old one.
        releaseAdapter();
        this.verificationListener = verificationListener;
        if (verificationListener != null) {
            // The start callback fires only when the ad's SDK is enabled, but the listener is
            // stored either way.
            if (SdkManager.getInstance().isSdkEnabled(adSource)) {
                this.verificationListener.onVerificationStarted(ad, adFormat, adSource.getId(), adSource.getName());
            }
        }
        return VerificationStatus.DO_NOT_WAIT;
    }

    public void attachQualityListener(
        @NonNull Object ad,
        @Nullable String adUnitId,
        @NonNull AdSdk adSource,
        @Nullable String placementId,
        @Nullable String markupData,
        @Nullable String url,
        @Nullable String dspCreativeId,
        @Nullable Map<String, Object> metaData,
        @Nullable AdQualityListener qualityListener) {
        // A quality listener is attached only after startVerification has stored a listener.
        // Otherwise it is dropped.
        if (verificationListener != null) {
            verificationListener.setQualityListener(ad, qualityListener);
        }
    }
}

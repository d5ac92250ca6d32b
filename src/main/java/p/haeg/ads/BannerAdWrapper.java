/*
 * Wraps a loaded banner for the session layer and answers its queries from two sources. The
 * AdMetadata passed in supplies the SDK, creative id, markup, dimensions and key. An
 * AdColonyBannerTracker built for that SDK supplies the URL, session id and fallback creative id.
 * onAdLoaded hands the ad reference to the tracker, release refreshes the tracker, and clear drops
 * the ad reference and clears the metadata.
 */
package p.haeg.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class BannerAdWrapper extends AdWrapperBase implements AdSettingsProvider {

    /**
     * Held weakly so the wrapper does not keep the publisher's ad or view alive.
     */
    public WeakReference<Object> adRef = null;
    public final AdMetadata adapter;
    @NonNull
    public final AdColonyBannerTracker creative2;
    public WeakReference<ViewGroup> containerRef = null;

    public BannerAdWrapper(Object ad, ViewGroup container, AdMetadata provider) {
        adRef = new WeakReference<>(ad);
        containerRef = new WeakReference<>(container);
        adapter = provider;
        creative2 = new AdColonyBannerTracker(adapter.getSdk());
    }

    @Nullable
    @Override
    public AdRefHolder getErrorInfo() {
        return creative2;
    }

    @Nullable
    @Override
    public String getAdValue() {
        return creative2.getUrl();
    }

    @Nullable
    @Override
    public String getAdTag() {
        return creative2.getAdSessionId();
    }

    @NonNull
    @Override
    public String getAdUnitId() {
        return adapter.getCreativeId();
    }

    @Nullable
    @Override
    public String getPlacement() {
        // Placement and markup both come from the metadata's markup.
        return adapter.getMarkup();
    }

    @Nullable
    @Override
    public String getMarkup() {
        return adapter.getMarkup();
    }

    @Override
    public void show(Activity activity) {
        // Do nothing
    }

    @Override
    public void onPause() {
        // Do nothing
    }

    @Override
    public void release() {
        creative2.refresh();
    }

    @Override
    public ViewGroup getContainer() {
        // The container comes from the metadata's referent, not from containerRef. It is null when
        // that referent is not a ViewGroup.
        return adapter.getReferent() instanceof ViewGroup ? (ViewGroup) adapter.getReferent() : null;
    }

    @NonNull
    @Override
    public AdSdk getAdSdk() {
        // Fixed at AdSdk.ADCOLONY, while getSdk returns the SDK recorded in the metadata.
        return AdSdk.ADCOLONY;
    }

    @Override
    public @NonNull
    AdDimensions getDimensions() {
        return adapter.getDimensions(AdFormat.BANNER);
    }

    @Nullable
    @Override
    public AdSdk getSdk() {
        return adapter.getSdk();
    }

    @Override
    public void onAdLoaded(@Nullable Object adObject) {
        // The tracker gets the weak ad reference from the constructor; the adObject argument is
        // not passed on.
        creative2.setRef(adRef);
    }

    @Override
    public @NonNull
    String getAdKey(@Nullable Object object) {
        // Prefers the key resolved by the metadata. An empty or null key falls back to the
        // tracker's creative id.
        return !TextUtils.isEmpty(adapter.resolveKey(getSdk(), getAdSdk())) ? adapter.resolveKey(getSdk(), getAdSdk()) : creative2.getCreativeId();
    }

    @Override
    public void clear() {
        adRef.clear();
        adapter.clear();
    }

    /** A banner has no creative type of its own; the session takes the one it is given. */
    @Nullable
    @Override
    public AdCreativeType2 getAdSettings() {
        return null;
    }
}

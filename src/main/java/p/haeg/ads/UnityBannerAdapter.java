/*
 * The ad wrapper of a Unity banner, which UnityBannerAd builds around each loaded banner. Its
 * UnityBannerCreativeTracker finds the creative id in the banner's URLs and the tag in the banner;
 * the unit id, markup, dimensions and mediating SDK come from the ad's AdMetadata.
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

public class UnityBannerAdapter extends AdWrapperBase implements AdSettingsProvider {

    public final WeakReference<Object> adRef;
    public final AdMetadata metadata;
    public final UnityBannerCreativeTracker tracker;

    public UnityBannerAdapter(Object ad, AdMetadata metadata, AdNetworkConfigHolder config) {
        this.adRef = new WeakReference<>(ad);
        this.metadata = metadata;
        this.tracker = new UnityBannerCreativeTracker(config, metadata.getSdk());
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        tracker.reset();
        tracker.setRef(adRef);
    }

    @NonNull
    @Override
    public String getAdKey(@Nullable Object ad) {
        String key = metadata.resolveKey(getSdk(), getAdSdk());
        return !TextUtils.isEmpty(key) ? key : tracker.getCreativeId();
    }

    @Nullable
    @Override
    public String getAdTag() {
        return tracker.fetchTag(adRef.get());
    }

    @Nullable
    @Override
    public String getAdValue() {
        return tracker.cidResponse;
    }

    @Nullable
    @Override
    public AdRefHolder getErrorInfo() {
        return tracker;
    }

    @Nullable
    @Override
    public AdCreativeType2 getAdSettings() {
        return null;
    }

    @NonNull
    @Override
    public AdSdk getAdSdk() {
        return AdSdk.UNITY;
    }

    @Nullable
    @Override
    public AdSdk getSdk() {
        return metadata.getSdk();
    }

    @NonNull
    @Override
    public String getAdUnitId() {
        return metadata.getPlacementKey();
    }

    @NonNull
    @Override
    public AdDimensions getDimensions() {
        return metadata.getDimensions(AdFormat.BANNER);
    }

    @Nullable
    @Override
    public String getMarkup() {
        return metadata.getMarkup();
    }

    @Nullable
    @Override
    public String getPlacement() {
        return metadata.getMarkup();
    }

    @Nullable
    @Override
    public ViewGroup getContainer() {
        return adRef.get() instanceof ViewGroup ? (ViewGroup) adRef.get() : null;
    }

    @Override
    public void show(Activity activity) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void release() {
        tracker.refreshConfig();
    }

    @Override
    public void clear() {
        adRef.clear();
        tracker.reset();
        metadata.clear();
    }
}

/*
 * Wraps a FYBER banner by delegating creative discovery to a FyberSpotAdapter built for the BANNER
 * format. The ad is held weakly, and the markup, tag, creative id, ad spot and error info all come
 * from that spot adapter. The AdMetadata holder supplies the unit id, dimensions and mediating
 * SDK. onAdLoaded triggers the fetch, while onPause and clear release or reset the spot adapter's
 * state.
 */
package p.haeg.ads;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;

import java.lang.ref.WeakReference;

public class FyberBannerAdapter extends AdWrapperBase implements AdSettingsProvider {

    public final WeakReference<Object> adRef;
    public final AdMetadata adHolder;
    public final FyberSpotAdapter spotAdapter;

    public FyberBannerAdapter(Object ad, AdMetadata adWrapper, FyberBannerConfig config) {
        this.adRef = new WeakReference<>(ad);
        this.adHolder = adWrapper;
        // The spot id is read from the holder's extras under a key that depends on the mediating
        // SDK; see getSpotKey. The FyberReflectionIds bundle names the banner-specific object
        // types the spot adapter walks.
        this.spotAdapter = new FyberSpotAdapter(
                config,
                adWrapper.getSdk(),
                AdFormat.BANNER,
                adWrapper.getStringExtra(getSpotKey(adWrapper.getSdk())),
                new FyberReflectionIds(
                        AdObjectType.FYBER_BANNER_OBJECT_INNER_ACTIVE_AD_SPOT_MANAGER,
                        AdObjectType.FYBER_BANNER_CID,
                        AdObjectType.FYBER_BANNER_OBJECT_INNER_ACTIVE_FULL_SCREEN_UNIT_CONTROLLER,
                        AdObjectType.FYBER_BANNER_FULL_SCREEN_UNIT_CONTROLLER,
                        AdObjectType.FYBER_BANNER_INNER_ACTIVE_AD_SPOT,
                        AdObjectType.FYBER_BANNER_VAST_TAG,
                        AdObjectType.FYBER_BANNER_VAST_ESCAPED_TAG,
                        AdObjectType.FYBER_BANNER_HTML_VIEW_TAG
                ));
    }

    @Override
    public void show(Activity a) {

    }

    @Override
    public void release() {

    }

    @Override
    public void onPause() {
        spotAdapter.release();
    }

    @Nullable
    @Override
    public AdRefHolder getErrorInfo() {
        return spotAdapter;
    }

    @Nullable
    @Override
    public String getAdValue() {
        return spotAdapter.getHtmlMarkup();
    }

    @Nullable
    @Override
    public String getAdTag() {
        return spotAdapter.getDisplayUrl();
    }

    @NonNull
    @Override
    public String getAdUnitId() {
        return adHolder.getPlacementKey();
    }

    @Nullable
    @Override
    public String getMarkup() {
        return adHolder.getMarkup();
    }

    @Nullable
    @Override
    public String getPlacement() {
        return adHolder.getMarkup();
    }

    @Nullable
    @Override
    public ViewGroup getContainer() {
        // The container is the ad object itself when it is a ViewGroup, and null once the weak
        // reference has been cleared.
        return adRef.get() instanceof ViewGroup ? (ViewGroup) adRef.get() : null;
    }

    @NonNull
    @Override
    public AdSdk getAdSdk() {
        return AdSdk.FYBER;
    }

    @NonNull
    @Override
    public AdDimensions getDimensions() {
        return adHolder.getDimensions(AdFormat.BANNER);
    }

    @Nullable
    @Override
    public AdSdk getSdk() {
        return adHolder.getSdk();
    }

    @Nullable
    @Override
    public AdCreativeType2 getAdSettings() {
        return null;
    }

    @Nullable
    public InneractiveAdSpot getAdSpot() {
        return spotAdapter.getSpot();
    }

    @Override
    public void onAdLoaded(@Nullable Object adData) {
        // Passes a fresh weak reference to the loaded data, so the spot adapter cannot keep it
        // alive either.
        spotAdapter.setRef(new WeakReference<>(adData));
    }

    @Override
    public void clear() {
        // The hierarchy listener has to be detached while the reference is still readable, which
        // is why this check comes before adRef.clear().
        if (adRef.get() != null && adRef.get() instanceof ViewGroup) {
            ((ViewGroup) adRef.get()).setOnHierarchyChangeListener(null);
        }
        adRef.clear();
        spotAdapter.reset();
        adHolder.clear();
    }

    @Nullable
    @Override
    public String getAdKey(@Nullable Object adData) {
        return spotAdapter.getCreativeId();
    }

    /**
     * Only MAX mediation stores the id as "placement_id"; every other SDK, including null-free
     * defaults such as FYBER direct, uses "spotId". Example: AdSdk.MAX reads extra "placement_id".
     */
    public final String getSpotKey(AdSdk adSdk) {
        switch (adSdk) {
            case MAX:
                return "placement_id";
            default:
                return "spotId";
        }
    }
}

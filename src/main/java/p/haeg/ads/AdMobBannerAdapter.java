/*
 * The engine's session of an AdMob banner, which AdNetworkRouter creates for ADMOB from AdMobBannerLoader:
 * on load it opens the session over the banner's wrapper, whose container is the AdView, and the WebView
 * check watches the WebView in which the AdView shows the creative.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public final class AdMobBannerAdapter extends AdAdapterBase {

    public AdMobBannerAdapter(AdLoadParams params) {
        super(params, new AdAdapterConfig2(new FeaturesParams(params.getEventBus(), params.getCoroutineScope(), AdSdk.ADMOB,
                AdFormat.BANNER, (String) null, false, null)), false);
    }

    @Override
    public void createWrapper(Object ad, AdMetadata metadata) {
        adWrapper = new BannerWrapper(AdSdk.ADMOB, ad, metadata);
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        super.onAdLoaded(ad);
        initialize(ad, adLoadParams.getMetadata(), null, null);
    }

    /** A Google banner as the engine reads it: the ad view (AdBase gives it as the container) and the load's metadata. */
    public static final class BannerWrapper extends AdBase<Object> implements AdSettingsProvider {
        public final AdSdk sdk;
        public final AdMetadata metadata;

        public BannerWrapper(AdSdk sdk, Object adView, AdMetadata metadata) {
            setAdRef(new WeakReference<>(adView));
            this.sdk = sdk;
            this.metadata = metadata;
        }

        @Nullable
        @Override
        public AdCreativeType2 getAdSettings() {
            return null;
        }

        @Override
        public void onPause() {
        }

        @Nullable
        @Override
        public AdRefHolder getErrorInfo() {
            return null;
        }

        @Nullable
        @Override
        public String getAdValue() {
            return null;
        }

        @NonNull
        @Override
        public String getAdKey(@Nullable Object ad) {
            return metadata.getCreativeId() != null ? metadata.getCreativeId() : "";
        }

        @NonNull
        @Override
        public AdSdk getAdSdk() {
            return sdk;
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
            return metadata.getPlacementKey();
        }

        @Nullable
        @Override
        public String getAdTag() {
            return null;
        }

        @Nullable
        @Override
        public AdSdk getSdk() {
            return metadata.getSdk();
        }

        @Override
        public void onAdLoaded(@Nullable Object ad) {
            setAdRef(new WeakReference<>(ad));
        }
    }
}

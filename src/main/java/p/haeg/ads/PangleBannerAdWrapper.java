/*
 * Wraps a Pangle ad for the SDK, serving placement, markup, container and creative type from
 * shared metadata and a creative listener. For the banner format the PAGBannerAd is unwrapped to
 * its view, both when onAdLoaded stores it and when getContainer looks for a ViewGroup.
 */
package p.haeg.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;

import java.lang.ref.WeakReference;

/**
 * Wrapper for Pangle advertisements.
 * <p>
 * For banners, the view held by a {@link PAGBannerAd} is used in place of the ad object.
 */
public final class PangleBannerAdWrapper extends AdWrapperBase implements AdSettingsProvider {

    public final AdMetadata adSource;
    public final AdCreativeType2 adType;
    public final AdFormat format;
    public final CreativeListener<Object> viewHolder;

    public PangleBannerAdWrapper(AdMetadata adSource, AdCreativeType2 adType, AdFormat format, CreativeListener<Object> viewHolder) {
        this.adSource = adSource;
        this.adType = adType;
        this.format = format;
        this.viewHolder = viewHolder;
    }

    public final boolean isPangleBannerAd(Object adObj) {
        // The class lookup comes first, so the instanceof test, which needs PAGBannerAd loaded, is
        // evaluated only when Pangle is on the classpath.
        return ClassUtils.isClassAvailable("com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd") && adObj instanceof PAGBannerAd;
    }


    @Override
    public String getAdUnitId() {
        return adSource.getPlacementKey();
    }

    @Override
    public String getMarkup() {
        return adSource.getMarkup();
    }

    @Override
    public ViewGroup getContainer() {
        // A referent that is already a ViewGroup wins; for a banner the PAGBannerAd's view is used
        // only if it is a ViewGroup, and every other case yields null.
        if (adSource.getReferent() instanceof ViewGroup) {
            return (ViewGroup) adSource.getReferent();
        } else if (format == AdFormat.BANNER && isPangleBannerAd(adSource.getReferent())) {
            View view = ((PAGBannerAd) adSource.getReferent()).getBannerView();
            return (view instanceof ViewGroup) ? (ViewGroup) view : null;
        }
        return null;
    }

    @Override
    public AdSdk getAdSdk() {
        return AdSdk.PANGLE;
    }

    @Override
    public AdDimensions getDimensions() {
        // Sizes are read for the banner format, whatever format this wrapper was built with.
        return adSource.getDimensions(AdFormat.BANNER);
    }

    @Override
    public AdSdk getSdk() {
        return adSource.getSdk();
    }

    @Override
    public CreativeListener<Object> getErrorInfo() {
        return viewHolder;
    }

    @Override
    public synchronized void onAdLoaded(Object obj) {
        Object adview = obj;
        // Only banner-format objects are unwrapped; anything else is stored as passed. The weak
        // reference lets the view be collected once the app drops it.
        if (format == AdFormat.BANNER && isPangleBannerAd(adview)) {
            adview = ((PAGBannerAd) obj).getBannerView();
        }
        viewHolder.setRef(new WeakReference<>(adview));
    }

    @Override
    public String getAdKey(Object referent) {
        return viewHolder.getCreativeId();
    }

    @Override
    public AdCreativeType2 getAdSettings() {
        // Banner and interstitial take the creative type found by the listener; every other format
        // falls back to the type given to the constructor.
        switch (format) {
            case BANNER:
            case INTERSTITIAL:
                return getErrorInfo().getCreativeInfo();
            default:
                return adType;
        }
    }

    @Override
    public void release() {
        viewHolder.clearCreative();
    }

    @Override
    public void show(Activity activity) {}

    @Override
    public void onPause() {}

    @Override
    public void clear() {}

    @Override
    public String getAdValue() {
        return null;
    }

    @Override
    public String getAdTag() {
        return null;
    }

    @Override
    public String getPlacement() {
        return null;
    }

}

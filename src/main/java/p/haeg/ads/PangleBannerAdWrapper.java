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
        return ClassFinder.isClassAvailable("com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd") && adObj instanceof PAGBannerAd;
    }


    @Override
    public String getAdUnitId() {
        return adSource.getPlacementKey();
    }

    @Override
    public String getCreativeId() {
        return adSource.getMarkup();
    }

    @Override
    public ViewGroup getViewGroup() {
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
    public AdDimensions getAdConfig() {
        return adSource.getDimensions(AdFormat.BANNER);
    }

    @Override
    public AdSdk getSdkType() {
        return adSource.getSdk();
    }

    @Override
    public CreativeListener<Object> getViewHolder() {
        return viewHolder;
    }

    @Override
    public synchronized void onAdLoaded(Object obj) {
        Object adview = obj;
        if (format == AdFormat.BANNER && isPangleBannerAd(adview)) {
            adview = ((PAGBannerAd) obj).getBannerView();
        }
        viewHolder.setAdView(new WeakReference<>(adview));
    }

    @Override
    public String resolveCreativeId(Object referent) {
        return viewHolder.getCreativeId();
    }

    @Override
    public AdCreativeType2 getAdSettings() {
        switch (format) {
            case BANNER:
            case INTERSTITIAL:
                return getViewHolder().getCreativeType();
            default:
                return adType;
        }
    }

    @Override
    public void destroy() {
        viewHolder.destroy();
    }

    @Override
    public void attachActivity(Activity activity) {}

    @Override
    public void reset() {}

    @Override
    public void clear() {}

    @Override
    public Void getExtraView() {
        return null;
    }

    @Override
    public Void getExtraObject() {
        return null;
    }

    @Override
    public Void getExtraInfo() {
        return null;
    }

}

/*
 * Wraps a loaded AppLovin MAX native ad, holding it only through a weak reference so the ad can
 * still be garbage-collected. Ad unit and size come from the live MaxAd while it is reachable,
 * with fallbacks otherwise. Creative ID and event ID come from an AppLovinCreativeIdExtractor
 * built from the AppLovin native adapter config and the metadata's placement_id. onAdLoaded passes
 * the loaded object to that extractor, and clear drops the reference, the metadata and the
 * extractor, after which the guarded getters return their null or empty fallbacks.
 */
package p.haeg.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.applovin.mediation.MaxAd;
import com.applovin.sdk.AppLovinSdkUtils;

import java.lang.ref.WeakReference;

public final class AppLovinNativeWrapper extends DefaultStatusProvider {

    public final AdMetadata adConfig;

    public WeakReference<Object> adRef;
    public AppLovinCreativeIdExtractor adapter;

    public AppLovinNativeWrapper(Object adObj, AdMetadata adConfig) {
        this.adConfig = adConfig;
        this.adRef = new WeakReference<>(adObj);
        // getSdkAdapter runs during construction, so the AppLovin native config is read from
        // AdConfigManager at that moment. The cast throws if the stored config is of another type.
        this.adapter = new AppLovinCreativeIdExtractor(getSdkAdapter(), adConfig.getSdk(), AdFormat.NATIVE, adConfig.getStringExtra("placement_id"));
    }

    @Override
    public AdCreativeType2 getAdSettings() {
        return AdCreativeType2.NATIVE_AD;
    }

    @Override
    public void release() {
        if(adapter != null) {
            adapter.release();
        }
    }

    @Override
    public AdRefHolder<Object> getErrorInfo() {
        return adapter;
    }

    @Override
    public String getMarkup() {
        return adapter != null ? adapter.getEventId() : null;
    }

    /**
     * Returns an empty string rather than null when the ad is gone or has no unit ID.
     */
    @Override
    public String getAdUnitId() {
        MaxAd maxAd = getMaxAd();
        String adUnitId = maxAd != null ? maxAd.getAdUnitId() : null;
        return adUnitId == null ? "" : adUnitId;
    }

    @Override
    public String getPlacement() {
        return adConfig.getMarkup();
    }

    @Override
    public AdSdk getAdSdk() {
        return AdSdk.APPLOVIN;
    }

    /**
     * Uses the ad's reported size when both the ad and its size are available, and otherwise the
     * default native dimensions.
     */
    @Override
    public AdDimensions getDimensions() {
        MaxAd maxAd = getMaxAd();
        if (maxAd != null) {
            AppLovinSdkUtils.Size size = maxAd.getSize();
            if (size != null) {
                return new AdDimensions(size.getWidth(), size.getHeight());
            }
        }
        return new AdDimensions(AdFormat.NATIVE);
    }

    @Override
    public AdSdk getSdk() {
        return adConfig.getSdk();
    }

    /**
     * Null when the reference was cleared, the ad was garbage-collected, or the held object is not
     * a MaxAd.
     */
    public final MaxAd getMaxAd() {
        Object objAdRef = adRef != null ? adRef.get() : null;
        return objAdRef instanceof MaxAd ? (MaxAd) objAdRef : null;
    }

    @Override
    public void onAdLoaded(Object ad) {
        if(adapter != null) {
            adapter.setRef(new WeakReference<Object>(ad));
        }
    }

    public final AppLovinNativeConfig getSdkAdapter() {
        return (AppLovinNativeConfig) AdConfigManager.getInstance().getAdapterConfig(AdSdk.APPLOVIN, AdFormat.NATIVE);
    }

    /**
     * Returns an empty string when there is no extractor or it found no creative ID.
     */
    @Override
    public String getAdKey(Object responseObject) {
        if(adapter != null) {
            String creativeId = adapter.getCreativeId();
            if(creativeId != null) {
                return creativeId;
            }
        }
        return "";
    }

    /**
     * The extractor is reset before it is dropped. With the fields nulled, getMarkup, getAdUnitId,
     * getAdKey and getDimensions fall back to null, empty or default values.
     */
    @Override
    public void clear() {
        if(adRef != null) {
            adRef.clear();
        }
        adRef = null;
        adConfig.clear();
        if(adapter != null) {
            adapter.reset();
        }
        adapter = null;
    }

    @Override
    public void show(Activity activity) {
    }

    @Override
    public void onPause() {
    }

    @Override public String getAdTag() {
        return null;
    }

    @Override
    public ViewGroup getContainer() {
        return null;
    }

    public String getCustomData() {
        return null;
    }

}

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
    public AdRefHolder<Object> getAdapter() {
        return adapter;
    }

    @Override
    public String getAdMarkup() {
        return adapter != null ? adapter.getEventId() : null;
    }

    @Override
    public String getAdUnitId() {
        MaxAd maxAd = getMaxAd();
        String adUnitId = maxAd != null ? maxAd.getAdUnitId() : null;
        return adUnitId == null ? "" : adUnitId;
    }

    @Override
    public String getAdPlacement() {
        return adConfig.getMarkup();
    }

    @Override
    public AdSdk getDefaultSdk() {
        return AdSdk.APPLOVIN;
    }

    @Override
    public AdDimensions getAdSize() {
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

    public final MaxAd getMaxAd() {
        Object objAdRef = adRef != null ? adRef.get() : null;
        return objAdRef instanceof MaxAd ? (MaxAd) objAdRef : null;
    }

    @Override
    public void onAdLoaded(Object ad) {
        if(adapter != null) {
            adapter.bindAd(new WeakReference<Object>(ad));
        }
    }

    public final AppLovinNativeConfig getSdkAdapter() {
        return (AppLovinNativeConfig) AdConfigManager.getInstance().getAdapterConfig(AdSdk.APPLOVIN, AdFormat.NATIVE);
    }

    @Override
    public String getCreativeId(Object responseObject) {
        if(adapter != null) {
            String creativeId = adapter.getCreativeId();
            if(creativeId != null) {
                return creativeId;
            }
        }
        return "";
    }

    @Override
    public void destroy() {
        if(adRef != null) {
            adRef.clear();
        }
        adRef = null;
        adConfig.clear();
        if(adapter != null) {
            adapter.clear();
        }
        adapter = null;
    }

    @Override
    public void onActivityAttached(Activity activity) {
    }

    @Override
    public void onAdHidden() {
    }

    @Override public String getExtraData() {
        return null;
    }

    @Override
    public ViewGroup getAdView() {
        return null;
    }

    @Override public String getCustomData() {
        return null;
    }

}

package p.haeg.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class BannerAdWrapper3 extends AdWrapperBase {

    public final WeakReference<Object> adRef;
    public final AdMetadata ad;
    public final BannerAdHelper bannerHelper;

    public BannerAdWrapper3(Object ad, AdMetadata adMetadata, BannerCallback inMobiCallback) {
        this.adRef = new WeakReference<Object>(ad);
        this.ad = adMetadata;
        bannerHelper = new BannerAdHelper(inMobiCallback, adMetadata.getSdk(), AdFormat.BANNER, AdObjectType.INMOBI_BANNER_JSON);
    }

    @Nullable
    @Override
    public AdRefHolder getAdHelper() {
        return bannerHelper;
    }

    @Nullable
    @Override
    public String getAdHtml() {
        return bannerHelper.getAdMarkup();
    }

    @Nullable
    @Override
    public String getAdData() {
        return bannerHelper.getAdData();
    }

    @NonNull
    @Override
    public String getAdUnitId() {
        return ad.getPlacementKey();
    }

    @Nullable
    @Override
    public String getMarkup() {
        return ad.getMarkup();
    }

    @Nullable
    @Override
    public ViewGroup getAdContainer() {
        return (ad.getReferent() instanceof ViewGroup) ? ((ViewGroup) ad.getReferent()) : null;
    }

    @NonNull
    @Override
    public AdSdk getAdSdk() {
        return AdSdk.INMOBI;
    }

    @NonNull
    @Override
    public AdDimensions getDimensions() {
        return ad.getDimensions(AdFormat.BANNER);
    }

    @Nullable
    @Override
    public AdSdk getMediationSdk() {
        return ad.getSdk();
    }

    @Override
    public void onActivityAttached(Activity activity) {
    }

    @Override
    public void onDetached() {
    }

    @Override
    public void release() {
    }

    @Override
    public void onAdLoaded(@Nullable Object adObject) {
        bannerHelper.setAdReference(new WeakReference<Object>(adObject));
    }

    @Override
    public void destroy() {
        if (adRef.get() != null && adRef.get() instanceof ViewGroup) {
            ((ViewGroup) adRef.get()).setOnHierarchyChangeListener(null);
        }
        adRef.clear();
        bannerHelper.clear();
        ad.clear();
    }

    @Nullable
    @Override
    public String getCreativeId(@Nullable Object ad) {
        return (!TextUtils.isEmpty(this.ad.resolveKey(getMediationSdk(), getAdSdk()))) ? this.ad.resolveKey(getMediationSdk(), getAdSdk()) : bannerHelper.getCreativeId();
    }
}

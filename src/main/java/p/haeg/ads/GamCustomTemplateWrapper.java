package p.haeg.ads;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class GamCustomTemplateWrapper extends DefaultStatusProvider {

    public final AdMetadata adConfig;

    public final GamTemplateAdapter adapter;
    public final AdSdk sdk;

    public GamCustomTemplateWrapper(AdSdk sdk, AdMetadata adConfig, NativeObjectKeys ids) {
        this.sdk = sdk;
        this.adConfig = adConfig;
        this.adapter = new GamTemplateAdapter(adConfig.getSdk(), AdFormat.NATIVE, ids);
    }

    @Override
    public AdCreativeType2 getAdSettings() {
        return adapter.hasVideo() ? AdCreativeType2.NATIVE_CUSTOM_TEMPLATE_AD_WITH_VIDEO : AdCreativeType2.NATIVE_CUSTOM_TEMPLATE_AD;
    }

    @Override
    public void release() {
        adapter.release();
    }

    @Nullable
    @Override
    public AdRefHolder getAdapter() {
        return adapter;
    }

    @NonNull
    @Override
    public String getAdUnitId() {
        return adConfig.getPlacementKey();
    }

    @Nullable
    @Override
    public String getAdPlacement() {
        return adConfig.getMarkup();
    }

    @Override
    @NonNull
    public AdSdk getDefaultSdk() {
        return AdSdk.GAM;
    }

    @Override
    @NonNull
    public AdDimensions getAdSize() {
        return adConfig.getDimensions(AdFormat.NATIVE);
    }

    @Nullable
    @Override
    public AdSdk getSdk() {
        return adConfig.getSdk();
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        adapter.bindAd(new WeakReference<Object>(ad));
    }

    @NonNull
    @Override
    public String getCreativeId(@Nullable Object responseObject) {
        return adapter.getCreativeId(responseObject);
    }

    @Override
    public void destroy() {
        adapter.clear();
        adConfig.clear();
    }

    @Override
    public void onActivityAttached(Activity activity) {
    }

    @Nullable
    @Override
    public String getExtraData() {
        return null;
    }

    @Nullable
    @Override
    public String getAdMarkup() {
        return null;
    }

    @Nullable
    @Override
    public ViewGroup getAdView() {
        return null;
    }

    @Nullable
    @Override
    public String getCustomData() {
        return null;
    }

    @Override
    public void onAdHidden() {
    }

}

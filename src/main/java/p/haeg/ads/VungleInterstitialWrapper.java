package p.haeg.ads;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class VungleInterstitialWrapper extends AdBase implements AdSettingsProvider {
    public final AdMetadata adConfig;
    public final VungleAdapter adapter;


    public VungleInterstitialWrapper(final Object adObject, AdMetadata adConfig, final VungleAdapter adapter) {
        setAdReference(new WeakReference<>(adObject));
        this.adConfig = adConfig;
        this.adapter = adapter;
    }

    @NonNull
    @Override
    public String getCreativeId(@Nullable Object responseObject) {
        if (!TextUtils.isEmpty(adConfig.resolveKey(getSdk(), getDefaultSdk()))) {
            return adConfig.resolveKey(getSdk(), getDefaultSdk());
        } else {
            return adapter.getCreativeId(getAdObject());
        }
    }

    @Nullable
    @Override
    public AdCreativeType2 getAdSettings() {
        return AdCreativeType2.INTERSTITIAL_AD_JSON;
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
    public AdCreativeType getMediaType() {
        return adapter.getMediaType();
    }

    @Nullable
    @Override
    public String getAdMarkup() {
        return adapter.getAdMarkup(getAdObject());
    }

    @Override
    @NonNull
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
        return AdSdk.VUNGLE;
    }

    @Override
    @NonNull
    public AdDimensions getAdSize() {
        return adConfig.getDimensions(AdFormat.INTERSTITIAL);
    }

    @Nullable
    @Override
    public AdSdk getSdk() {
        return adConfig.getSdk();
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        if (getAdObject() == null) return;
        adapter.bindAd(new WeakReference<>(getAdObject()));
    }

    @Override
    public void destroy() {
        super.destroy();
        adapter.clear();
        adConfig.clear();
    }

    @Nullable
    @Override
    public String getExtraData() {
        return null;
    }

    @Nullable
    @Override
    public String getCustomData() {
        return null;
    }
}

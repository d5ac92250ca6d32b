package p.haeg.ads;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class UnityInterstitialAd extends AdBase {

    public final UnityInterstitialAd2 creativeHolder;
    public final AdMetadata adInfo;

    public UnityInterstitialAd(Object adObject, AdMetadata adInfo) {
        bindAd(new WeakReference<>(adObject));
        this.adInfo = adInfo;
        this.creativeHolder = new UnityInterstitialAd2(adInfo.getSdk());
    }

    @NonNull
    @Override
    public String getCreativeId(@Nullable Object adObject) {
        if (!TextUtils.isEmpty(adInfo.resolveKey(getAdSdkOrNull(), getAdSdk()))) {
            return adInfo.resolveKey(getAdSdkOrNull(), getAdSdk());
        }
        creativeHolder.loadTag(new WeakReference<>(adObject));
        return creativeHolder.getCreativeId();
    }

    @Override
    public void release() {
        creativeHolder.reinit();
    }

    @Nullable
    @Override
    public String getLoadedAdId() {
        return null;
    }

    @Nullable
    @Override
    public AdRefHolder getAdHolder() {
        return creativeHolder;
    }

    @Nullable
    @Override
    public String getCreativeIdForLoad() {
        return this.creativeHolder.extractCreativeId(getCreativeKey());
    }

    @NonNull
    @Override
    public String getAdUnitId() {
        return adInfo.getPlacementKey();
    }

    @Nullable
    @Override
    public String getNetworkName() {
        return adInfo.getMarkup();
    }

    @NonNull
    @Override
    public AdSdk getAdSdk() {
        return AdSdk.UNITY;
    }

    @NonNull
    @Override
    public AdDimensions getAdInfo() {
        return adInfo.getDimensions(AdFormat.INTERSTITIAL);
    }

    @Nullable
    @Override
    public AdSdk getAdSdkOrNull() {
        return adInfo.getSdk();
    }

    @Override
    public void onAdLoaded(@Nullable Object adObject) {
        creativeHolder.loadTag(new WeakReference<>(adObject));
    }

    @Override
    public void clear() {
        super.clear();
        creativeHolder.clear();
        adInfo.clear();
    }

}

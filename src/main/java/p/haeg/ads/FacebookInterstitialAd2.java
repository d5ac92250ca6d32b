/*
 * Wraps a Facebook interstitial whose creative is JSON. It keeps a weak reference to the raw ad
 * and answers lookups either from AdMetadata (unit id, markup, dimensions, SDK) or from a
 * FacebookNativeAdWrapper built for FACEBOOK_INTERSTITIAL_JSON. onAdLoaded binds the loaded object
 * into that wrapper, and clear resets the base state, the wrapper and the ad data.
 */
package p.haeg.ads;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class FacebookInterstitialAd2 extends AdBase<Object> implements AdSettingsProvider {

    public final FacebookNativeAdWrapper facebookAd;
    public final AdMetadata adData;


    public FacebookInterstitialAd2(Object data, AdMetadata adData) {
        this.setAdRef(new WeakReference<>(data));
        this.adData = adData;
        facebookAd = new FacebookNativeAdWrapper(adData.getSdk(), AdFormat.INTERSTITIAL, AdObjectType.FACEBOOK_INTERSTITIAL_JSON);

    }

    @NonNull
    @Override
    public String getAdKey(@Nullable Object creativeId) {
        // Prefers the key adData resolves for the SDK and network pair; only when that key is null
        // or empty does it fall back to the wrapper's creative id. The argument is not used.
        return !TextUtils.isEmpty(adData.resolveKey(getSdk(), getAdSdk())) ? adData.resolveKey(getSdk(), getAdSdk()) : facebookAd.getCreativeId();
    }

    @Nullable
    @Override
    public AdCreativeType2 getAdSettings() {
        return AdCreativeType2.INTERSTITIAL_AD_JSON;
    }

    @Override
    public void onPause() {
        facebookAd.reloadAdapter();
    }

    @Nullable
    @Override
    public AdRefHolder getErrorInfo() {
        return facebookAd;
    }

    @Override
    public AdCreativeType getCreativeType() {
        return facebookAd.getMediaType();
    }

    @Nullable
    @Override
    public String getAdValue() {
        return null;
    }

    @Nullable
    @Override
    public String getAdTag() {
        return facebookAd.getRequestId();
    }

    @NonNull
    @Override
    public String getAdUnitId() {
        return adData.getPlacementKey();
    }

    @Nullable
    @Override
    public String getMarkup() {
        return adData.getMarkup();
    }


    @Nullable
    @Override
    public String getPlacement() {
        return null;
    }

    @NonNull
    @Override
    public AdSdk getAdSdk() {
        // Fixed to FACEBOOK, while getSdk reports whatever SDK adData names, so the two values
        // may differ.
        return AdSdk.FACEBOOK;
    }

    @NonNull
    @Override
    public AdDimensions getDimensions() {
        return adData.getDimensions(AdFormat.INTERSTITIAL);
    }

    @Nullable
    @Override
    public AdSdk getSdk() {
        return adData.getSdk();
    }


    @Override
    public void onAdLoaded(@Nullable Object waitFor) {
        // Only a weak reference is handed over, so binding does not keep the loaded object
        // reachable.
        facebookAd.bindAd(new WeakReference<>(waitFor));
    }

    @Override
    public void clear() {
        super.clear();
        facebookAd.clear();
        adData.clear();
    }
}

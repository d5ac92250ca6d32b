/*
 * Wraps a rewarded ad for the quality layer. It keeps a weak reference to the ad and its request
 * metadata, and creates its own FacebookNativeAdWrapper bound to the request's sdk, the REWARDED
 * format and a rewarded JSON object type. Unit id, placement, dimensions and sdk come from
 * adRequest. Creative type, request-id tag and creative id come from the wrapper. Markup and ad
 * value are always null, and the settings type is fixed at REWARDED_AD_JSON.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class FacebookRewardedAd extends AdBase<Object> implements AdSettingsProvider {

    public final FacebookNativeAdWrapper rewardedAdapter;
    public final AdMetadata adRequest;

    public FacebookRewardedAd(Object ad, AdMetadata adRequest) {
        setAdRef(new WeakReference<Object>(ad));
        this.adRequest = adRequest;
        this.rewardedAdapter = new FacebookNativeAdWrapper(adRequest.getSdk(), AdFormat.REWARDED, AdObjectType.FACEBOOK_REWARDED_JSON);
    }

    @Override
    public void release() {
        super.release();
        rewardedAdapter.clear();
        adRequest.clear();
    }

    @Override
    public void onPause() {
        // Unlike release, pausing keeps the wrapper and the request intact and only asks the
        // wrapper to reload its adapter.
        rewardedAdapter.reloadAdapter();
    }

    @Override
    public void onAdLoaded(@Nullable Object adObject) {
        // The wrapper's reference is replaced on every load, even with null, so each load
        // overwrites the previous object.
        rewardedAdapter.setRef(new WeakReference<Object>(adObject));
    }

    @Nullable
    @Override
    public AdRefHolder getErrorInfo() {
        return rewardedAdapter;
    }

    @Override
    public AdCreativeType getCreativeType() {
        return rewardedAdapter.getMediaType();
    }

    @Nullable
    @Override
    public String getAdTag() {
        return rewardedAdapter.getRequestId();
    }

    @Nullable
    @Override
    public String getAdValue() {
        return null;
    }

    @NonNull
    @Override
    public String getAdUnitId() {
        return adRequest.getPlacementKey();
    }

    @Nullable
    @Override
    public String getPlacement() {
        return adRequest.getMarkup();
    }

    @Nullable
    @Override
    public String getMarkup() {
        return null;
    }

    @NonNull
    @Override
    public AdSdk getAdSdk() {
        return AdSdk.FACEBOOK;
    }

    @NonNull
    @Override
    public AdDimensions getDimensions() {
        return adRequest.getDimensions(AdFormat.REWARDED);
    }

    @Nullable
    @Override
    public AdSdk getSdk() {
        return adRequest.getSdk();
    }

    @NonNull
    @Override
    public String getAdKey(@Nullable Object ad) {
        // The creative id comes only from the wrapper; the ad argument is ignored.
        return rewardedAdapter.getCreativeId();
    }

    @Nullable
    @Override
    public AdCreativeType2 getAdSettings() {
        return AdCreativeType2.REWARDED_AD_JSON;
    }
}

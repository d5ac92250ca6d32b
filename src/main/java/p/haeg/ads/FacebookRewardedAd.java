package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class FacebookRewardedAd extends AdBase implements AdSettingsProvider {

    public final FacebookRewardedAdapter rewardedAdapter;
    public final AdMetadata adRequest;

    public FacebookRewardedAd(Object ad, AdMetadata adRequest) {
        setAdObjectRef(new WeakReference<Object>(ad));
        this.adRequest = adRequest;
        this.rewardedAdapter = new FacebookRewardedAdapter(adRequest.getSdk());
    }

    @Override
    public void release() {
        super.release();
        rewardedAdapter.dispose();
        adRequest.clear();
    }

    @Override
    public void destroy() {
        rewardedAdapter.destroyAd();
    }

    @Override
    public void onAdLoaded(@Nullable Object adObject) {
        rewardedAdapter.attachAd(new WeakReference<Object>(adObject));
    }

    @Nullable
    @Override
    public AdAdapter getAdWrapper() {
        return rewardedAdapter;
    }

    @Override
    public AdCreativeType getAdStatus() {
        return rewardedAdapter.getAdStatus();
    }

    @Nullable
    @Override
    public String getNetworkName() {
        return rewardedAdapter.getNetworkName();
    }

    @Nullable
    @Override
    public String getSubtitle() {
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
    public String getAdPosition() {
        return null;
    }

    @NonNull
    @Override
    public AdSdk getSdk() {
        return AdSdk.FACEBOOK;
    }

    @NonNull
    @Override
    public AdDimensions getAdFormatSetting() {
        return adRequest.getDimensions(AdFormat.REWARDED);
    }

    @Nullable
    @Override
    public AdSdk getAdSdk() {
        return adRequest.getSdk();
    }

    @NonNull
    @Override
    public String resolveCreativeId(@Nullable Object ad) {
        return rewardedAdapter.getCreativeId();
    }

    @Nullable
    @Override
    public AdCreativeType2 getAdSettings() {
        return AdCreativeType2.REWARDED_AD_JSON;
    }
}

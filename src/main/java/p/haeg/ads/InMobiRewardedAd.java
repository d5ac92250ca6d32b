/*
 * Adapts a loaded InMobi rewarded ad to AdBase by combining the caller's AdMetadata with an
 * AdDelegate that extracts creative details from the ad object once onAdLoaded binds it. Most
 * getters read either the metadata or the extractor, and clear resets both after the base
 * references.
 */
package p.haeg.ads;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

/**
 * Wrapper class for InMobi Rewarded Ad.
 */
public class InMobiRewardedAd extends AdBase implements AdSettingsProvider {

    public final AdMetadata adInfo;
    public final AdDelegate metaExtractor;

    public InMobiRewardedAd(Object adRef, AdMetadata adInfo, AdNetworkConfig2 rewardedConfig) {
        setAdRef(new WeakReference<>(adRef));
        this.adInfo = adInfo;
        // The extractor is tied to the rewarded format and the INMOBI_REWARDED_JSON object type
        // but holds no ad until onAdLoaded.
        this.metaExtractor = new AdDelegate(rewardedConfig, adInfo.getSdk(), AdFormat.REWARDED, AdObjectType.INMOBI_REWARDED_JSON);
    }

    @Override
    public void clear() {
        super.clear();
        metaExtractor.reset();
        adInfo.clear();
    }

    @Nullable
    @Override
    public String getAdValue() {
        return metaExtractor.getPubContent();
    }

    @Nullable
    @Override
    public String getAdTag() {
        return metaExtractor.getImpressionId();
    }

    @NonNull
    @Override
    public String getAdUnitId() {
        return adInfo.getPlacementKey();
    }

    @Nullable
    @Override
    public String getMarkup() {
        return adInfo.getMarkup();
    }

    @Nullable
    @Override
    public String getPlacement() {
        return adInfo.getMarkup();
    }

    @Nullable
    @Override
    public ViewGroup getContainer() {
        return adInfo.getReferent() instanceof ViewGroup ? (ViewGroup) adInfo.getReferent() : null;
    }

    @NonNull
    @Override
    public AdSdk getAdSdk() {
        // Always INMOBI, whereas getSdk reports whatever SDK the metadata was created with.
        return AdSdk.INMOBI;
    }

    @NonNull
    @Override
    public AdDimensions getDimensions() {
        return adInfo.getDimensions(AdFormat.REWARDED);
    }

    @Nullable
    @Override
    public AdSdk getSdk() {
        return adInfo.getSdk();
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        metaExtractor.setRef(new WeakReference<>(ad));
    }

    @Nullable
    @Override
    public String getAdKey(@Nullable Object ad) {
        // Prefers the key resolved from the metadata for the SDK and INMOBI pair; only when that
        // is null or empty does it use the extractor's creative id. The ad argument is ignored.
        return !TextUtils.isEmpty(adInfo.resolveKey(getSdk(), getAdSdk()))
                ? adInfo.resolveKey(getSdk(), getAdSdk())
                : metaExtractor.getCreativeId();
    }

    @Nullable
    @Override
    public AdRefHolder getErrorInfo() {
        return metaExtractor;
    }

    @Override
    public void onPause() {
    }

    @Nullable
    @Override
    public AdCreativeType2 getAdSettings() {
        // The SDK shows interstitials through the same ad type, read the same way.
        return adInfo.getFormat() == AdFormat.INTERSTITIAL ? AdCreativeType2.INTERSTITIAL_AD_JSON : AdCreativeType2.REWARDED_AD_JSON;
    }
}

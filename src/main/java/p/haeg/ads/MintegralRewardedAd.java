/*
 * Wraps a Mintegral rewarded ad for the quality engine. The ad is held weakly through the base. A
 * CampaignAdData built from the supplied rewarded config holds the ad data, and the AdMetadata
 * supplies unit-level values. clear, onPause and onAdLoaded act on the campaign data, while
 * getAdKey prefers a key resolved by the unit.
 */
package p.haeg.ads;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class MintegralRewardedAd extends AdBase implements AdSettingsProvider {

    public final AdMetadata adUnit;
    public final CampaignAdData rewardedAd;

    public MintegralRewardedAd(Object ad, AdMetadata adUnit, MaxRewardedConfig config) {
        // Only a weak reference to the SDK ad is kept.
        setAdRef(new WeakReference<>(ad));
        this.adUnit = adUnit;
        this.rewardedAd = new CampaignAdData(
                config,
                adUnit.getSdk(),
                AdFormat.REWARDED,
                AdObjectType.MINTEGRAL_REWARDED_OBJECT
        );
    }

    @Override
    public void clear() {
        super.clear();
        // Teardown order is base state, then campaign data, then unit metadata.
        rewardedAd.clear();
        adUnit.clear();
    }

    @Override
    public @Nullable AdCreativeType2 getAdSettings() {
        return AdCreativeType2.REWARDED_AD_JSON;
    }

    @Override
    public void onPause() {
        // Pausing releases the campaign data but keeps the unit intact.
        rewardedAd.release();
    }

    @Override
    @Nullable
    public AdRefHolder getErrorInfo() {
        return rewardedAd;
    }

    @Override
    @Nullable
    public String getAdValue() {
        // The ad value reported here is the campaign's ad HTML.
        return rewardedAd.getAdHtml();
    }

    @Override
    public AdCreativeType getCreativeType() {
        return rewardedAd.getAdType();
    }

    @Nullable
    @Override
    public String getAdTag() {
        // The tag is the campaign's request id.
        return rewardedAd.getRequestId();
    }

    @Override
    @NonNull
    public String getAdUnitId() {
        return adUnit.getPlacementKey();
    }

    @Nullable
    @Override
    public String getMarkup() {
        return adUnit.getMarkup();
    }


    @Override
    @Nullable
    public ViewGroup getContainer() {
        // The unit's referent is returned only when it is a ViewGroup; any other type, or none,
        // gives null.
        return adUnit.getReferent() instanceof ViewGroup ? (ViewGroup) adUnit.getReferent() : null;
    }

    @Override
    @NonNull
    public AdSdk getAdSdk() {
        return AdSdk.MINTEGRAL;
    }

    @Override
    @NonNull
    public AdDimensions getDimensions() {
        return adUnit.getDimensions(AdFormat.REWARDED);
    }

    @Override
    @Nullable
    public AdSdk getSdk() {
        return adUnit.getSdk();
    }

    @Override
    @Nullable
    public String getPlacement() {
        // No placement is tracked for this format.
        return null;
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        // The newly loaded ad replaces the campaign data's reference, held weakly.
        rewardedAd.setRef(new WeakReference<>(ad));
    }

    @Override
    @Nullable
    public String getAdKey(@Nullable Object ad) {
        // The unit's resolved key wins when non-empty; otherwise the creative id is used. For
        // example, a resolved key of "" falls through to the campaign creative id. resolveKey is
        // called twice, so it must return the same value both times.
        return !TextUtils.isEmpty(adUnit.resolveKey(getSdk(), getAdSdk())) ? adUnit.resolveKey(getSdk(), getAdSdk()) : rewardedAd.getCreativeId();
    }
}

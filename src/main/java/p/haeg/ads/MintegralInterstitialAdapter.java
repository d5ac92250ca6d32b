/*
 * Describes a loaded Mintegral interstitial for reporting. The ad metadata supplies the unit id,
 * markup, container, dimensions and SDK. A CampaignAdData helper built from the Mintegral config
 * supplies the creative id, HTML, creative type and request id once onAdLoaded hands it the ad
 * object. clear releases the base, helper and metadata together, while onPause releases only the
 * helper.
 */
package p.haeg.ads;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class MintegralInterstitialAdapter extends AdBase implements AdSettingsProvider {

    public final AdMetadata ad;
    public final CampaignAdData interstitialHelper;

    public MintegralInterstitialAdapter(Object ad, AdMetadata adMetadata, MintegralInterstitialConfig mintegralCallback) {
        super();
        // Only a weak reference to the ad object is kept, so this wrapper does not keep the ad
        // reachable.
        this.setAdRef(new WeakReference<Object>(ad));
        this.ad = adMetadata;
        interstitialHelper = new CampaignAdData(mintegralCallback, adMetadata.getSdk(), AdFormat.INTERSTITIAL, AdObjectType.MINTEGRAL_INTERSTITIAL_OBJECT);
    }

    @Override
    public void clear() {
        super.clear();
        interstitialHelper.clear();
        ad.clear();
    }

    @Nullable
    @Override
    public AdCreativeType2 getAdSettings() {
        return AdCreativeType2.INTERSTITIAL_AD_JSON;
    }

    @Nullable
    @Override
    public AdRefHolder getErrorInfo() {
        return interstitialHelper;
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
    public ViewGroup getContainer() {
        // The referent counts as a container only when it is a ViewGroup; anything else gives
        // null.
        return (ad.getReferent() instanceof ViewGroup) ? ((ViewGroup) ad.getReferent()) : null;
    }

    @Nullable
    @Override
    public String getAdTag() {
        return null;
    }

    @NonNull
    @Override
    public AdSdk getAdSdk() {
        return AdSdk.MINTEGRAL;
    }

    @NonNull
    @Override
    public AdDimensions getDimensions() {
        return ad.getDimensions(AdFormat.INTERSTITIAL);
    }

    @Nullable
    @Override
    public AdSdk getSdk() {
        return ad.getSdk();
    }

    @Override
    public void onAdLoaded(@Nullable Object adObject) {
        // The helper holds the loaded object only through a weak reference.
        interstitialHelper.setRef(new WeakReference<Object>(adObject));
    }

    @Nullable
    @Override
    public String getAdKey(@Nullable Object ad) {
        // Prefers the key that the metadata resolves for this SDK pair and falls back to the
        // helper's creative id when that key is null or empty. A non-empty key is resolved twice.
        return (!TextUtils.isEmpty(this.ad.resolveKey(getSdk(), getAdSdk())))
                ? this.ad.resolveKey(getSdk(), getAdSdk())
                : interstitialHelper.getCreativeId();
    }

    @Override
    public void onPause() {
        interstitialHelper.release();
    }

    @Nullable
    @Override
    public String getAdValue() {
        return interstitialHelper.getAdHtml();
    }

    @Override
    public AdCreativeType getCreativeType() {
        return interstitialHelper.getAdType();
    }

    @Nullable
    @Override
    public String getPlacement() {
        // The reported placement is the helper's request id, not the metadata's placement key.
        return interstitialHelper.getRequestId();
    }
}

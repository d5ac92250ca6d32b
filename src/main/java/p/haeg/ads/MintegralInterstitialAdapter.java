package p.haeg.ads;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class MintegralInterstitialAdapter extends AdBase implements AdWrapper {

    public final AdMetadata ad;
    public final CampaignAdData interstitialHelper;

    public MintegralInterstitialAdapter(Object ad, AdMetadata adMetadata, MintegralCallback mintegralCallback) {
        super();
        this.setAdReference(new WeakReference<Object>(ad));
        this.ad = adMetadata;
        interstitialHelper = new CampaignAdData(mintegralCallback, adMetadata.getSdk(), AdFormat.INTERSTITIAL, AdObjectType.MINTEGRAL_INTERSTITIAL_OBJECT);
    }

    @Override
    public void destroy() {
        super.destroy();
        interstitialHelper.clear();
        ad.clear();
    }

    @Nullable
    @Override
    public AdCreativeType2 getCreativeType() {
        return AdCreativeType2.INTERSTITIAL_AD_JSON;
    }

    @Nullable
    @Override
    public AdRefHolder getAdHelper() {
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
    public ViewGroup getAdContainer() {
        return (ad.getReferent() instanceof ViewGroup) ? ((ViewGroup) ad.getReferent()) : null;
    }

    @Nullable
    @Override
    public String getBidId() {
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
    public AdSdk getMediationSdk() {
        return ad.getSdk();
    }

    @Override
    public void onAdLoaded(@Nullable Object adObject) {
        interstitialHelper.setAdReference(new WeakReference<Object>(adObject));
    }

    @Nullable
    @Override
    public String getCreativeId(@Nullable Object ad) {
        return (!TextUtils.isEmpty(this.ad.resolveKey(getMediationSdk(), getAdSdk())))
                ? this.ad.resolveKey(getMediationSdk(), getAdSdk())
                : interstitialHelper.getCreativeId();
    }

    @Override
    public void release() {
        interstitialHelper.display();
    }

    @Nullable
    @Override
    public String getAdHtml() {
        return interstitialHelper.getAdHtml();
    }

    @Override
    public AdCreativeType getAdType() {
        return interstitialHelper.getAdType();
    }

    @Nullable
    @Override
    public String getAdData() {
        return interstitialHelper.getRequestId();
    }
}

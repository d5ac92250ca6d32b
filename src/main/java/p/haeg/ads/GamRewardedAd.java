package p.haeg.ads;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GamRewardedAd extends AdBase {

    public final AdMetadata adRequest;
    public final AdConfigBase adLoader;
    public final GamAdapter rewardedAdapter;
    public String cachedCreativeId;

    public GamRewardedAd(Object ad, AdMetadata adRequest, AdConfigBase adLoader, AdFormat adFormat, AdObjectType adObjectType) {
        setAdObjectRef(new WeakReference<Object>(ad));
        this.adRequest = adRequest;
        this.adLoader = adLoader;
        this.rewardedAdapter = new GamAdapter(adLoader, adRequest.getSdk(), adFormat, adObjectType);
    }

    @Override
    public void release() {
        super.release();
        cachedCreativeId = null;
        adRequest.clear();
    }

    @Nullable
    @Override
    public AdAdapter<?> getAdWrapper() {
        return rewardedAdapter;
    }

    @Nullable
    @Override
    public String getSubtitle() {
        return rewardedAdapter != null ? rewardedAdapter.getSubtitle() : null;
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

    @NonNull
    @Override
    public AdSdk getSdk() {
        return AdSdk.GAM;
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
        if (!TextUtils.isEmpty(cachedCreativeId)) {
            return cachedCreativeId;
        }
        String creativeIdEncoded = adLoader.extractAdData(ad, getAdSdk(), AdFormat.REWARDED);
        if (creativeIdEncoded != null) {
            cachedCreativeId = parseCreativeId(creativeIdEncoded);
        }
        return cachedCreativeId;
    }

    @Override
    public void destroy() { }

    @Nullable
    @Override
    public String getNetworkName() {
        return null;
    }

    @Override
    public void onAdLoaded(@Nullable Object adObject) {
        if (rewardedAdapter != null && getAdObjectRef() != null) {
            rewardedAdapter.attachAd(getAdObjectRef());
        }
        cachedCreativeId = null;
    }

    @Nullable
    public final String parseCreativeId(@NonNull String response) {
        Pattern pattern = Pattern.compile(adLoader.getCreativeIdConfig().getReg());
        Matcher matcher = pattern.matcher(response);
        if (matcher.find() && matcher.group(0)!=null) {
            String[] splittedKeyVal = matcher.group(0).split("=");
            return splittedKeyVal[1];
        }
        return null;
    }
}

/*
 * Wraps a rewarded ad for the quality layer and creates a GamAdapter from the loader, sdk, format
 * and object type. Unit id, placement, markup and dimensions come from adRequest, and the tag is
 * the adapter's subtitle. The creative id is resolved lazily in getAdKey: the loader returns an
 * encoded response, parseCreativeId extracts the value with a configured regex, and the result is
 * cached. onAdLoaded and release both clear that cache.
 */
package p.haeg.ads;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GamRewardedAd extends AdBase implements AdSettingsProvider {

    public final AdMetadata adRequest;
    public final AdConfigBase adLoader;
    public final GamAdapter rewardedAdapter;
    /**
     * Holds the last parsed creative id. Null or empty means getAdKey must resolve it again.
     */
    public String cachedCreativeId;

    public GamRewardedAd(Object ad, AdMetadata adRequest, AdConfigBase adLoader, AdFormat adFormat, AdObjectType adObjectType) {
        setAdRef(new WeakReference<Object>(ad));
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
    public AdRefHolder<?> getErrorInfo() {
        return rewardedAdapter;
    }

    @Nullable
    @Override
    public String getAdTag() {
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
    public AdSdk getAdSdk() {
        return AdSdk.GAM;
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
        // A cached non-empty id short-circuits the loader call.
        if (!TextUtils.isEmpty(cachedCreativeId)) {
            return cachedCreativeId;
        }
        // When resolveCid returns null, the cache is left as is. Given the check above, it is then
        // null or empty, and that value is returned.
        String creativeIdEncoded = adLoader.resolveCid(ad, getSdk(), AdFormat.REWARDED);
        if (creativeIdEncoded != null) {
            cachedCreativeId = parseCreativeId(creativeIdEncoded);
        }
        return cachedCreativeId;
    }

    @Override
    public void onPause() { }

    @Nullable
    @Override
    public String getAdValue() {
        return null;
    }

    @Nullable
    @Override
    public String getMarkup() {
        return adRequest.getMarkup();
    }

    @Override
    public void onAdLoaded(@Nullable Object adObject) {
        if (rewardedAdapter != null && getAdRef() != null) {
            // The adapter is attached to the same weak reference that the constructor set.
            rewardedAdapter.attachAd(getAdRef());
        }
        // Clearing the cache on each load makes the next getAdKey resolve the id for the newly
        // loaded ad.
        cachedCreativeId = null;
    }

    @Nullable
    public final String parseCreativeId(@NonNull String response) {
        // The regex is compiled on every call from the loader's cid config, and only the first
        // match is used. That match is split on '=' and the second part is returned. For example,
        // "cid=123" yields "123", "cid=" or "cid" yields null because split drops the trailing
        // empty part, and "a=b=c" yields "b".
        Pattern pattern = Pattern.compile(adLoader.getCidConfig().getReg());
        Matcher matcher = pattern.matcher(response);
        if (matcher.find() && matcher.group(0)!=null) {
            String[] splittedKeyVal = matcher.group(0).split("=");
            return splittedKeyVal.length > 1 ? splittedKeyVal[1] : null;
        }
        return null;
    }

    @Nullable
    @Override
    public AdCreativeType2 getAdSettings() {
        return AdCreativeType2.REWARDED_INTERSTITIAL_AD_HTML;
    }
}

/*
 * Describes a GAM interstitial to the rest of the pipeline. It holds a weak reference to the ad
 * along with the unit metadata and adapter config, and answers queries for the ad unit id, markup,
 * size and SDK. A GamAdapter built from the config acts as the error-info holder and supplies the
 * ad tag. The creative key lives in extractedUrlId: onAdLoaded fills it from the metadata,
 * getAdKey otherwise derives it from a URL with the configured regex, and clear resets it.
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

public class GamInterstitialAd extends AdBase implements AdSettingsProvider {
    public final AdMetadata adUnitConfig;
    public final AdConfigBase adapterConfig;
    public String extractedUrlId;
    public final GamAdapter gamAdapter;

    public GamInterstitialAd(Object interstitialAd, AdMetadata adUnitConfig, AdConfigBase adapterConfig) {
        // Only a weak reference is kept, so this wrapper does not keep the ad alive.
        setAdRef(new WeakReference<Object>(interstitialAd));
        this.adUnitConfig = adUnitConfig;
        this.adapterConfig = adapterConfig;
        this.gamAdapter = new GamAdapter(adapterConfig, adUnitConfig.getSdk(), AdFormat.INTERSTITIAL, AdObjectType.GAM_INTERSTITIAL_JSON);
    }

    @Override
    public void clear() {
        super.clear();
        extractedUrlId = null;
        // Clearing also clears the metadata object that was passed to the constructor.
        adUnitConfig.clear();
    }

    @Nullable
    @Override
    public AdRefHolder<?> getErrorInfo() {
        return gamAdapter;
    }

    @Nullable
    @Override
    public String getAdValue() {
        return null;
    }

    @Nullable
    @Override
    public String getAdTag() {
        return gamAdapter != null ? gamAdapter.getUrlObject() : null;
    }

    @NonNull
    @Override
    public String getAdUnitId() {
        return adUnitConfig.getPlacementKey();
    }

    @Nullable
    @Override
    public String getMarkup() {
        return adUnitConfig.getMarkup();
    }

    @Nullable
    @Override
    public String getPlacement() {
        return adUnitConfig.getMarkup();
    }

    @NonNull
    @Override
    public AdSdk getAdSdk() {
        return AdSdk.GAM;
    }

    @Override
    @NonNull
    public AdDimensions getDimensions() {
        return adUnitConfig.getDimensions(AdFormat.INTERSTITIAL);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onAdLoaded(@Nullable Object adObject) {
        // The adapter is refreshed from the current ad reference before the key is resolved; with
        // no reference, only the key lookup runs.
        if (gamAdapter != null && getAdRef() != null) {
            gamAdapter.updateFromBanner(getAdRef());
        }
        // This overwrites any id that getAdKey cached earlier. If the metadata yields null or
        // empty, getAdKey later falls back to the regex path.
        extractedUrlId = adUnitConfig.resolveKey(getSdk(), getAdSdk());
    }

    @Nullable
    @Override
    public AdSdk getSdk() {
        return adUnitConfig.getSdk();
    }

    @NonNull
    @Override
    public String getAdKey(@Nullable Object interstitialAd) {
        // A cached non-empty id is returned as it is; otherwise the CID is resolved from the ad,
        // parsed when non-null, and the result is cached.
        if (!TextUtils.isEmpty(extractedUrlId)) {
            return extractedUrlId;
        }
        String adUrl = adapterConfig.resolveCid(interstitialAd, getSdk(), AdFormat.INTERSTITIAL);
        if (adUrl != null) {
            extractedUrlId = matchRegexId(adUrl);
        }
        return extractedUrlId;
    }

    // Returns the value after '=' in the first match of the configured pattern
    @Nullable
    public final String matchRegexId(@NonNull String input) {
        // The pattern is compiled on every call. If the match is id=123, the split gives [id, 123]
        // and 123 is returned; a match without = gives null, and for a=b=c only b is returned.
        Pattern pattern = Pattern.compile(adapterConfig.getCidConfig().getReg());
        Matcher matcher = pattern.matcher(input);
        if (matcher.find() && matcher.group(0) != null) {
            String[] parts = matcher.group(0).split("=");
            return parts.length > 1 ? parts[1] : null;
        }
        return null;
    }

    @Nullable
    @Override
    public AdCreativeType2 getAdSettings() {
        return AdCreativeType2.INTERSTITIAL_AD_JSON;
    }
}

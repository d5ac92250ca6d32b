package p.haeg.ads;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GamInterstitialAd extends AdBase {
    public final AdMetadata adUnitConfig;
    public final GamAdConfig adapterConfig;
    public String extractedUrlId;
    public final GamAdapter gamAdapter;

    public GamInterstitialAd(Object interstitialAd, AdMetadata adUnitConfig, GamAdConfig adapterConfig) {
        setAdReference(new WeakReference<Object>(interstitialAd));
        this.adUnitConfig = adUnitConfig;
        this.adapterConfig = adapterConfig;
        this.gamAdapter = new GamAdapter(adapterConfig, adUnitConfig.getSdk(), AdFormat.INTERSTITIAL, ExtractionKey.GAM_INTERSTITIAL_JSON);
    }

    @Override
    public void reset() {
        super.reset();
        extractedUrlId = null;
        adUnitConfig.clear();
    }

    @Nullable
    @Override
    public AdRefHolder<?> getAdTracker() {
        return gamAdapter;
    }

    @Nullable
    @Override
    public String getReportKey() {
        return null;
    }

    @Nullable
    @Override
    public String getTrackingId() {
        return gamAdapter != null ? gamAdapter.getUrlObject() : null;
    }

    @NonNull
    @Override
    public String getAdUnitId() {
        return adUnitConfig.getPlacementKey();
    }

    @Nullable
    @Override
    public String getDomainId() {
        return adUnitConfig.getMarkup();
    }

    @NonNull
    @Override
    public AdSdk getSdk() {
        return AdSdk.GAM;
    }

    @Override
    @NonNull
    public AdDimensions getAdDetails() {
        return adUnitConfig.getDimensions(AdFormat.INTERSTITIAL);
    }

    @Override
    public void onDestroyed() {

    }

    @Override
    public void onAdLoaded(@Nullable Object adObject) {
        if (gamAdapter != null && getAdReference() != null) {
            gamAdapter.updateFromBanner(getAdReference());
        }
        extractedUrlId = adUnitConfig.resolveKey(getSdkFromAd(), getSdk());
    }

    @Nullable
    @Override
    public AdSdk getSdkFromAd() {
        return adUnitConfig.getSdk();
    }

    @NonNull
    @Override
    public String extractAdUrl(@Nullable Object interstitialAd) {
        if (!TextUtils.isEmpty(extractedUrlId)) {
            return extractedUrlId;
        }
        String adUrl = adapterConfig.extractRawData(interstitialAd, getSdkFromAd(), AdFormat.INTERSTITIAL);
        if (adUrl != null) {
            extractedUrlId = matchRegexId(adUrl);
        }
        return extractedUrlId;
    }

    // Returns the value after '=' in the first match of the configured pattern
    @Nullable
    public final String matchRegexId(@NonNull String input) {
        Pattern pattern = Pattern.compile(adapterConfig.getParsingConfig().getReg());
        Matcher matcher = pattern.matcher(input);
        if (matcher.find() && matcher.group(0) != null) {
            return matcher.group(0).split("=")[1];
        }
        return null;
    }
}

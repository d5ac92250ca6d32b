/*
 * Declares the calls an integration makes around one ad: verify it, mark the start and end of its
 * display, and report its quality, while also receiving ad events through the inherited
 * AdEventListener contract. verifyAd returns a VerificationStatus and needs a listener.
 * reportQuality returns nothing and accepts a null listener.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.adapter.AdQualityListener;
import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.Map;

/**
 * Entry points for verifying ads and reporting their quality.
 */
public interface AdVerifier extends AdEventListener {

    /**
     * @return the resulting ad verification status.
     */
    VerificationStatus verifyAd(
            @NonNull Object adObject,
            @Nullable String unitId,
            @NonNull AdSdk sdk,
            @Nullable String creativeId,
            @Nullable String placementKey,
            @Nullable String adMarkup,
            @Nullable String adType,
            @Nullable Map<String, Object> baseParams,
            @NonNull AdVerificationListener listener
    );

    void onAdStart(@NonNull Object adObject, @NonNull AdFormat format);

    /**
     * Takes the same identifying arguments as verifyAd, but its parameter map and listener may
     * both be null.
     */
    void reportQuality(
            @NonNull Object adObject,
            @Nullable String adUnitId,
            @NonNull AdSdk sdk,
            @Nullable String creativeId,
            @Nullable String placementKey,
            @Nullable String adMarkup,
            @Nullable String adType,
            @Nullable Map<String, Object> paramsMap,
            @Nullable AdQualityListener qualityReportListener
    );

    void onAdEnd(@NonNull Object adObject, @NonNull AdFormat adFormatEnum);

}

/*
 * Tracks the creative id and tag of a banner ad from the UNITY sdk, caching each after the first
 * success. setRef locates a raw cid string through MediaAdFinder and CreativeFetcher using the
 * adapter config, then extracts the id with the configured regex. fetchTag fetches the tag the
 * same way and strips the tag regex from it. loadAdapterConfig replaces the config from
 * AdConfigManager, and reset clears the cached values so the next calls fetch again.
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

/**
 * {@link AdRefHolder} class is responsible for holding the weak ref to mediated ad instance, for example Interstitial. It will try to
 * extract any data from the ad instance if needed, such as Creative Id or Tag, and then return it to be used where needed.
 *
 * @see CreativeFetcher
 */

public class UnityBannerCreativeTracker implements AdRefHolder<Object> {

    /**
     * Raw string that creativeId is extracted from. It is kept across setRef calls until reset.
     */
    public String cidResponse = null;
    public String creativeId = null;
    public AdNetworkConfigHolder adapterConfig; //can be refreshed after initialization
    public String creativeTag = null;
    public final AdSdk adSdk;

    public UnityBannerCreativeTracker(AdNetworkConfigHolder adapterConfig, AdSdk adSdk) {
        this.adapterConfig = adapterConfig;
        this.adSdk = adSdk;
    }

    /**
     * No instance is held here, so this returns null.
     */
    @Override
    public Object getRef() {
        return null;
    }

    @Override
    public void setRef(@NonNull WeakReference<Object> weakInstance) {
        // Each value is fetched only while still null, so repeat calls after a success skip the
        // reflection work.
        if (cidResponse == null) {
            ReflectionResult<String> cidResult = CreativeFetcher.fetch(
                    AdObjectType.UNITY_BANNER_CID,
                    MediaAdFinder.find(weakInstance.get(), adapterConfig.getUrlsConfig().getActualMd(adSdk, AdFormat.BANNER)),
                    adapterConfig.getCidConfig().getKey(),
                    false,
                    adapterConfig.getCidConfig().getMl(),
                    adapterConfig.getCidConfig().getActualMd(adSdk, AdFormat.BANNER));
            cidResponse = cidResult != null ? cidResult.getValue() : null;
        }
        // If the cid fetch failed, extractByRegex receives null and returns null, so both fields
        // are retried on the next call.
        if (creativeId == null) {
            creativeId = extractByRegex(cidResponse);
        }
    }

    public final void loadAdapterConfig() {
        adapterConfig = (AdNetworkConfigHolder) AdConfigManager.getInstance().getAdapterConfig(AdSdk.UNITY, AdFormat.BANNER);
    }

    public void refreshConfig() {
        loadAdapterConfig();
    }

    public String getCreativeId() {
        return creativeId;
    }

    @Nullable
    public final String extractByRegex(@Nullable String response) {
        if (response == null) {
            return null;
        }
        Pattern pattern = Pattern.compile(adapterConfig.getCidConfig().getReg());
        Matcher matcher = pattern.matcher(response);
        if (matcher.find()) {
            if (matcher.group(0) != null) {
                String[] parts = matcher.group(0).split("=");
                return parts.length > 1 ? parts[1] : null;
            }
        }
        return null;
    }

    /**
     * Returns the cached tag when non-empty. Otherwise it fetches from instance, removes the first
     * match of the tag regex, then caches and returns the result. A null fetch result returns null
     * without caching anything.
     */
    public String fetchTag(Object instance) {
        if (!TextUtils.isEmpty(creativeTag)) {
            return creativeTag;
        }
        ReflectionResult<String> tagResult = CreativeFetcher.fetch(AdObjectType.UNITY_BANNER_TAG,
                instance,
                adapterConfig.getTagConfig().getKey(),
                false,
                adapterConfig.getTagConfig().getMl(),
                adapterConfig.getTagConfig().getActualMd(adSdk, AdFormat.BANNER));
        if (tagResult == null) return null;
        String tag = tagResult.getValue();
        tag = tag.replaceFirst(adapterConfig.getTagConfig().getReg(), "");
        return creativeTag = tag;
    }

    public void reset() {
        this.cidResponse = null;
        this.creativeId = null;
        this.creativeTag = null;
    }
}

/*
 * Finds the Vungle Advertisement behind a banner by collecting, through reflection, every
 * Advertisement reachable from the ad reference and keeping the one whose placement id matches
 * this tracker's. setRef is the shared first step of getAdId, resolveCreativeIdOrNull and
 * getCreativeId, and it searches only while no advertisement is held, so the first match sticks
 * until clear runs. The creative id comes from the Advertisement when one was found, otherwise
 * from a regex applied to a configuration-resolved string, and is then kept in creativeId.
 */
package p.haeg.ads;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.vungle.warren.model.Advertisement;

import java.lang.ref.WeakReference;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdvertisementTracker implements AdRefHolder<Object> {

    public final VungleBannerConfig adapterConfig;
    public final AdSdk adSdk;
    public final String placementId;

    public Advertisement advertisement = null;
    public String creativeId = null;


    public AdvertisementTracker(VungleBannerConfig adapterConfig, AdSdk adSdk, @Nullable String placementId) {
        this.adapterConfig = adapterConfig;
        this.adSdk = adSdk;
        // A null placement id is stored as empty, so the equals check in setRef always has a
        // non-null receiver on this side.
        this.placementId = placementId == null ? "" : placementId;
    }

    @Override
    public void setRef(@NonNull WeakReference<Object> adRef) {
        // When the Vungle model class is absent, the method returns without touching Advertisement
        // and the field stays null.
        if (!ClassUtils.isClassPresent("com.vungle.warren.model.Advertisement")) return;
        if (advertisement == null) {
            Object searchRef = adRef.get();

            RefGenericConfigAdNetworksDetails bannerDetails = adapterConfig.getAdConfig();
            Integer mdDepth = bannerDetails.getActualMd(adSdk, AdFormat.BANNER);

            // A ViewGroup that has children is searched from its first child, using the alternate
            // configuration's depth; anything else is searched from the root with the default
            // configuration.
            if (adRef.get() instanceof ViewGroup && ((ViewGroup) adRef.get()).getChildCount() > 0) {
                searchRef = ((ViewGroup) adRef.get()).getChildAt(0);
                bannerDetails = adapterConfig.getVgAdConfig();
                mdDepth = bannerDetails.getActualMd(adSdk, AdFormat.BANNER);
            }

            Set<Advertisement> adSet = ObjectSearch.collectAll(Advertisement.class, searchRef, mdDepth);
            for (Advertisement ad : adSet) {
                // The first Advertisement whose placement id matches wins, and collectAll returns
                // a HashSet, so among several matches the one chosen follows hash order.
                if (ad.getPlacementId() != null && ad.getPlacementId().equals(placementId)) {
                    advertisement = ad;
                    break;
                }
            }
        }
    }


    @Nullable
    public String getAdId(@NonNull WeakReference<Object> adRef) {
        setRef(adRef);
        return advertisement != null ? advertisement.getId() : null;
    }

    @Override
    public Object getRef() {
        return this.advertisement;
    }

    public String resolveCreativeIdOrNull(@NonNull WeakReference<Object> adRef) {
        setRef(adRef);
        return null;
    }

    public String getCreativeId(@Nullable Object adObject) {
        // Only a non-empty cached id short-circuits, so a null or empty result is recomputed on
        // the next call.
        if (!TextUtils.isEmpty(this.creativeId)) return this.creativeId;

        setRef(new WeakReference<>(adObject));

        if (advertisement == null) {
            // Fallback when no Advertisement matched: the configuration resolves a string from the
            // ad object, and extractCreativeId pulls the id out of it.
            this.creativeId = extractCreativeId(adapterConfig.resolveCid(adObject, adSdk, AdFormat.BANNER));
        } else {
            this.creativeId = this.advertisement.getCreativeId();
        }

        return this.creativeId;
    }

    @Nullable
    public final String extractCreativeId(@Nullable String creativeUrl) {
        if (creativeUrl == null) {
            return null;
        }

        // The pattern is compiled on every call. Of the first match, the text after the first "="
        // is returned: a match "cid=123" gives "123", "a=b=c" gives "b", and a match with no "="
        // gives null.
        Pattern regexPattern = Pattern.compile(adapterConfig.getCidConfig().getReg());
        Matcher regexMatcher = regexPattern.matcher(creativeUrl);
        if (regexMatcher.find()) {
            if (regexMatcher.group(0) != null) {
                String[] parts = regexMatcher.group(0).split("=");
                return parts.length > 1 ? parts[1] : null;
            }
        }
        return null;
    }

    public void release() {
        // Nothing to release
    }

    /**
     * Resetting both fields lets the next setRef run a new search and the next getCreativeId
     * compute the id again.
     */
    public void clear() {
        this.advertisement = null;
        this.creativeId = null;
    }

}

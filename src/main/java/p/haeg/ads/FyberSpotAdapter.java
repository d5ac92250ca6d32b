/*
 * Finds the Fyber ad spot that is currently on screen and reads its creative details by
 * reflection. setRef searches the spot manager's internal map for the first spot that isSpotReady
 * accepts. It then runs parseCreativeData before extractMarkup, because the markup path depends on
 * the creative type and video flag that parsing sets. Search keys and depths come from the
 * MediationConfig and FyberReflectionIds passed to the constructor. Results stay in public fields
 * until reset clears them.
 */
package p.haeg.ads;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;

import java.lang.ref.WeakReference;
import java.util.Map;

public class FyberSpotAdapter implements AdRefHolder<Object> {

    public final MediationConfig adConfig;
    public final AdSdk sdk;
    public final AdFormat adFormat;
    public final String placementId;
    public final FyberReflectionIds resourceProvider;

    public InneractiveAdSpot spot;
    public Map<String, String> creativeData;

    public String creativeId;
    public String displayUrl;
    public String htmlMarkup;
    public String videoMarkup;

    public CreativeType2 creativeType;
    public boolean videoDetected;

    public FyberSpotAdapter(MediationConfig adConfig, AdSdk sdk, AdFormat adFormat, String placementId, FyberReflectionIds resourceProvider) {
        this.adConfig = adConfig;
        this.sdk = sdk;
        this.adFormat = adFormat;
        this.placementId = placementId;
        this.resourceProvider = resourceProvider;
    }

    @Override
    public void setRef(@NonNull WeakReference<Object> extras) {
        // Once a spot has been stored, later calls do nothing; reset must run before a new search.
        if (this.spot != null) {
            return;
        }
        // All three Fyber classes must be loadable before any Fyber type is touched, so nothing
        // happens when that SDK is absent.
        if (ClassUtils.isClassAvailable("com.fyber.inneractive.sdk.external.InneractiveAdSpotManager")
                && ClassUtils.isClassAvailable("com.fyber.inneractive.sdk.external.InneractiveAdSpot")
                && ClassUtils.isClassAvailable("com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController")) {
            // The spot map is located inside the spot manager singleton through
            // ObjectSearch.findAndCache, keyed by the resource provider's id. If it is not found,
            // no spot is chosen.
            Map<String, Object> adSpotManagerMap = ObjectSearch.findAndCache(resourceProvider.getInneractiveAdSpotManager(), Map.class, InneractiveAdSpotManager.get(), 50);
            if (adSpotManagerMap == null) {
                return;
            }
            // Defaults are set before the scan, so a spot whose data carries no type field is
            // treated as MRAID, not video.
            videoDetected = false;
            creativeType = CreativeType2.MRAID;

            // The first spot that is ready to show is the one being displayed
            for (Map.Entry<String, Object> entry : adSpotManagerMap.entrySet()) {

                if (entry.getValue() == null) {
                    continue;
                }
                // Entries are visited in the map's own iteration order, so when several spots are
                // ready, that order decides which one is taken.
                if (isSpotReady((InneractiveAdSpot) entry.getValue())) {
                    this.spot = (InneractiveAdSpot) entry.getValue();
                    // Parsing must come first: extractMarkup reads videoDetected and creativeType,
                    // which parseCreativeData sets.
                    parseCreativeData(spot);
                    extractMarkup(spot);
                    return;
                }
            }

        }
    }

    public final void extractMarkup(Object spotInstance) {

        // The VAST path runs only when the ad-type text mentioned video and the type code was
        // VIDEO. Any other combination is read as HTML.
        if (videoDetected && creativeType == CreativeType2.VIDEO) {
            ReflectionResult<String> vastTag = CreativeFetcher.findString(resourceProvider.getVastTag(), spotInstance, adConfig.getTagVast().getKey(), false, adConfig.getTagVast().getMl(), adConfig.getTagVast().getActualMd(sdk, adFormat));
            if (vastTag != null) {
                videoMarkup = vastTag.getValue();
            } else {
                // The plain VAST key is tried first; the escaped VAST key is tried only when that
                // search returns null.
                vastTag = CreativeFetcher.findString(resourceProvider.getVastEscapedTag(), spotInstance, adConfig.getTagVastEs().getKey(), false, adConfig.getTagVastEs().getMl(), adConfig.getTagVastEs().getActualMd(sdk, adFormat));
            }
            // If both searches return null, videoMarkup keeps whatever value it had before.
            if (vastTag != null) {
                videoMarkup = vastTag.getValue();
            }
        } else {
            RefStringConfigAdNetworksDetails htmlViewTagParsedValues = adConfig.getTagHtmlView();
            // The HTML search passes the configured getMd directly, unlike the VAST and readiness
            // searches, which use getActualMd with sdk and format.
            ReflectionResult<String> htmlTag = CreativeFetcher.findString(resourceProvider.getHtmlViewTag(), spotInstance, htmlViewTagParsedValues.getKey(), false, htmlViewTagParsedValues.getMl(), htmlViewTagParsedValues.getMd());
            if (htmlTag != null) {
                htmlMarkup = htmlTag.getValue();
            } else {
                // A missing HTML tag is reported as a severe flag, and htmlMarkup keeps its
                // previous value.
                MibeFenLogger.reportSevereFlag("Can not get HTML[" + htmlViewTagParsedValues.getKey() + "] tag from fyber object: " + spotInstance, true);
            }
        }


    }

    @Override
    public Object getRef() {
        // Returns the parsed creative data map. The weak reference passed to setRef is not kept.
        return creativeData;
    }

    @Nullable
    public String getDisplayUrl() {
        return displayUrl;
    }

    @Nullable
    public InneractiveAdSpot getSpot() {
        return spot;
    }

    @Nullable
    public String getHtmlMarkup() {
        return htmlMarkup;
    }

    @Nullable
    public String getVideoMarkup() {
        return videoMarkup;
    }

    public void release() {
    }

    @Nullable
    public String getCreativeId() {
        return creativeId;
    }

    public boolean isVideo() {
        return videoDetected && creativeType == CreativeType2.VIDEO;
    }

    /**
     * Numeric creative type codes as they appear in the Fyber creative data. Example: "8" parses
     * to VIDEO; an unlisted code such as 5 maps to UNKNOWN.
     */
    public enum CreativeType2 {

        MRAID(4),
        VIDEO(8),
        UNKNOWN(0);

        public final int code;

        CreativeType2(int code) {
            this.code = code;
        }

        /**
         * Returns a new array on every call, so callers may change it freely.
         */
        public static CreativeType2[] all() {
            return new CreativeType2[]{MRAID, VIDEO, UNKNOWN};
        }

        public static CreativeType2 fromCode(int code) {
            for (CreativeType2 v : values()) {
                if (v.code == code) {
                    return v;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * creativeType is not reset here; it keeps its last value until the next scan in setRef sets
     * MRAID again.
     */
    public void reset() {
        spot = null;
        creativeData = null;
        creativeId = null;
        displayUrl = null;
        htmlMarkup = null;
        videoMarkup = null;
        videoDetected = false;

    }


    public final void parseCreativeData(Object spot) {
        // The search looks for the creative id key inside the spot. The object that holds that
        // key, if it is a Map, is taken as the whole creative data.
        ReflectionResult creativeDataResponse = CreativeFetcher.findField(resourceProvider.getCid(), spot, adConfig.getCreativeIdDetails().getKey(), adConfig.getCreativeDataDetails().getMd());
        if (creativeDataResponse != null && creativeDataResponse.getParent() instanceof Map) {
            creativeData = (Map) creativeDataResponse.getParent();

            // Each field is looked up with the configured key first, then with the lower-cased
            // key. Example: "CreativeId" misses, then "creativeid" is tried.
            creativeId = creativeData.get(adConfig.getCreativeIdDetails().getKey());
            if (creativeId == null) {
                creativeId = creativeData.get(adConfig.getCreativeIdDetails().getKey().toLowerCase());
            }

            displayUrl = creativeData.get(adConfig.getDisplayUrlDetails().getKey());
            if (displayUrl == null) {
                displayUrl = creativeData.get(adConfig.getDisplayUrlDetails().getKey().toLowerCase());
            }

            String creaType = creativeData.get(adConfig.getCreativeTypeDetails().getKey());
            if (creaType == null) {
                creaType = creativeData.get(adConfig.getCreativeTypeDetails().getKey().toLowerCase());
            }
            if (creaType != null) {
                // Non-numeric text is reported, and creativeType keeps its previous value.
                try {
                    creativeType = CreativeType2.fromCode(Integer.parseInt(creaType));
                } catch (Exception e) {
                    MibeFenLogger.reportException(e);
                }
            }
            // Once videoDetected is true it is not recomputed until reset.
            if (!videoDetected) {
                String type = creativeData.get(adConfig.getAdTypeDetails().getKey());
                if (type == null) {
                    type = creativeData.get(adConfig.getAdTypeDetails().getKey().toLowerCase());
                }
                // This is a case-insensitive substring check: "Rewarded_Video" counts as video,
                // while null or empty text does not.
                videoDetected = !TextUtils.isEmpty(type) && type.toLowerCase().contains("video");
            }


        }
    }

    public final boolean isSpotReady(@NonNull InneractiveAdSpot inneractiveSpot) {

        // For interstitial and rewarded ads, readiness comes from the fullscreen unit controller
        // found inside the spot. Other formats use the spot's own isReady.
        if (adFormat == AdFormat.INTERSTITIAL ||
                adFormat == AdFormat.REWARDED) {
            InneractiveFullscreenUnitController inneractiveFullscreenUnitController =
                    ObjectSearch.findAndCache(resourceProvider.getInneractiveFullscreenUnitController(),
                            InneractiveFullscreenUnitController.class, inneractiveSpot,
                            adConfig.getFullscreenControllerDetails().getActualMd(sdk, adFormat));
            if (inneractiveFullscreenUnitController != null && inneractiveFullscreenUnitController.isAvailable()) {
                // Ready only when the controller reports available and the placement id is found
                // inside it.
                return CreativeFetcher.findField(resourceProvider.getFullscreenUnitControllerString(), inneractiveFullscreenUnitController, placementId, adConfig.getAdContentDetails().getActualMd(sdk, adFormat)) != null;
            }
            return false;
        }
        // Other formats need isReady to be true and the placement id to be found in the spot's ad
        // content.
        return inneractiveSpot.isReady() && CreativeFetcher.findInContent(inneractiveSpot.getAdContent(), placementId, adConfig.getAdContentDetails().getActualMd(sdk, adFormat)) != null;
    }


}

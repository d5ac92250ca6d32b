/*
 * Base for loaders that check one loaded ad object against block and report rules. loadAd runs the
 * subclass hook onBeforeLoad, serializes the ad through jsonMapper, builds an AdSession2 from
 * subclass-supplied event data and reports it. verifyAd then matches the serialized ad and its
 * flattened JSON against ruleSet, sends a report for each block or report match and notifies the
 * reporter. verify chains the two, then reset clears the session, ad unit and references while
 * keeping the resulting state. adUnit and jsonMapper are not assigned here, so they must be set
 * before verify, display or loadAd run.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdBlockReason;
import com.mibefen.sdk.engine.AdResult;
import com.mibefen.sdk.engine.AdStateResult;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.listeners.AHListener;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseAdLoader<T> implements AdInstance {

    /**
     * Unchecked cast of the adapter config's ad object; reset sets it back to null.
     */
    public T adObject;
    public AHListener listener;
    public AdContainer settings;
    public DomainResolver ruleSet;
    /**
     * Outcome of the last verification: UNKNOWN at construction, at the start of verify and after
     * reset.
     */
    public AdStateResult state;
    public String placementId;

    public final EventBus context;
    public final AdEventNotifier reporter;
    public AdVerificationListener resource;

    public AdSession2<T> adSession;
    public AdJsonMapper jsonMapper;
    public AdSettingsProvider adUnit;

    public final AdFormat adFormat;
    public AdLoadListener loadListener;

    public BaseAdLoader(@NonNull AdAdapterConfig adAdapterConfig, @Nullable AdLoadListener loadListener) {
        this.adFormat = adAdapterConfig.getFormat();
        this.adObject = (T) adAdapterConfig.getAdObject();
        this.reporter = adAdapterConfig.getReporter();
        this.listener = adAdapterConfig.getListener();
        this.ruleSet = new DomainResolver();
        this.state = AdStateResult.UNKNOWN;
        this.loadListener = loadListener;
        this.settings = adAdapterConfig.getSettings();
        this.placementId = adAdapterConfig.getPlacementId();
        this.context = new EventBus(AppSession.INSTANCE.getCoroutineScope());
    }

    public abstract void onBeforeLoad(@NonNull T adObject);

    public abstract AdRequestData createEventData(@NonNull T params, @Nullable JSONObject adData);

    @Override
    public void onEvent(@Nullable Object adObject){

    }

    @Override
    public void release() {
        if(adSession != null){
            adSession.release();
        }
    }

    @Override
    public String getAdUnitId() {
        return null;
    }

    /**
     * Any exception from loading or matching yields an UNKNOWN result instead of propagating. The
     * state is saved across reset, which would otherwise set it to UNKNOWN; for example, a
     * VERIFIED run keeps state VERIFIED afterwards while the session and references are cleared.
     */
    @Override
    public AdResult verify() {
        state = AdStateResult.UNKNOWN;
        AdResult result = new AdResult(AdStateResult.VERIFIED);
        try {
            result = verifyAd(loadAd());
        } catch (Exception ignored) {
            result = new AdResult(AdStateResult.UNKNOWN);
        }
        AdStateResult verifiedState = state;
        reset();
        state = verifiedState;
        return result;
    }

    @Override
    public AdStateResult getState() {
        return state;
    }

    /**
     * Prepares the ad unit first, then starts the session created by loadAd; with no session yet,
     * only prepare runs.
     */
    @Override
    public void display() {
        adUnit.prepare();
        if(adSession != null){
            adSession.start();
        }
    }

    /**
     * Order matters: onBeforeLoad and adUnit.onAdLoaded run before serialization so the JSON
     * reflects the prepared ad, and the session is built from that same JSON before it is
     * reported. The new session replaces the field's earlier value.
     */
    @NonNull
    public JSONObject loadAd() {

        // Prepare ad object before mapping
        onBeforeLoad(adObject);

        adUnit.onAdLoaded(adObject);
        JSONObject adData = jsonMapper.serialize(adObject, adUnit.getErrorInfo());

        this.adSession = new AdSession2<T>(buildEventData(adObject, adData), adUnit, loadListener, adFormat, context, resource != null, false);
        adSession.applyAdResult(placementId, adUnit, adUnit.getAdSettings(), loadListener);
        adSession.report(adObject, adData);
        return adData;
    }

    /**
     * Clears the session and the ad unit, releases and drops the verification listener, and nulls
     * the references taken from the config; adFormat, reporter and context are final and survive a
     * reset.
     */
    @Override
    public void reset() {
        if (adSession != null) {
            adSession.clear();
        }

        if(adUnit != null){
            adUnit.clear();
        }

        adObject = null;
        settings = null;
        ruleSet = null;
        listener = null;
        if (resource != null) {
            resource.release();
            resource = null;
        }
        state = AdStateResult.UNKNOWN;
        loadListener = null;
    }

    /**
     * Flattens the ad JSON before matching, so rules see nested values as flat entries. Null data
     * or a JSONException while flattening gives an empty set.
     */
    @NonNull
    public final Set<BidInfo> getBlockRules(@NonNull T adObject, @Nullable JSONObject adData) {
        Set<BidInfo> globalResults = new HashSet<>();
        if (adData == null) {
            return globalResults;
        }
        try {
            globalResults = ruleSet.collectAllMatches(JsonUtils.flattenJson(adData));
        } catch (JSONException ignored) {
        }
        return globalResults;
    }


    /**
     * Merges matches from the serialized ad object and from the flattened adData. With no matches
     * the ad is VERIFIED and only notifyVerified fires. Otherwise each match may change the result
     * state and adds its reason; BLOCK_AND_SEND matches are collected as blocking and reported
     * with the block flag true, REPORT_AND_SEND ones with false, and any other outcome only
     * affects state and reasons. A JSONException from matching propagates to the caller.
     */
    public final AdResult verifyAd(JSONObject adData) throws JSONException {

        AdResult result = new AdResult(AdStateResult.VERIFIED);

        JSONObject adObject = jsonMapper.serialize(this.adObject);
        Set<BidInfo> globalResults = ruleSet.collectAllMatches(adObject);
        Set<BidInfo> localResults = getBlockRules(this.adObject, adData);
        globalResults.addAll(localResults);

        if (globalResults.isEmpty()) {
            state = result.getAdStateResult();
            reporter.notifyVerified(this.adObject, AdFormat.NATIVE, adUnit.getAdSdk(), this.resource);
            return result;
        }
        Set<AdBlockReason> blockRules = new HashSet<>();
        Set<AdBlockReason> reportRules = new HashSet<>();
        for (BidInfo bidInfo : globalResults) {
            result.changeAdStateIfNeeded(bidInfo.getStateResult());
            result.addReason(bidInfo.getReason());
            switch (bidInfo.getResult(false)) {
                case BLOCK_AND_SEND:
                    blockRules.add(bidInfo.getReason());
                    adSession.sendReport(this.adObject, adData, bidInfo, true, false);
                    break;
                case REPORT_AND_SEND:
                    reportRules.add(bidInfo.getReason());
                    adSession.sendReport(this.adObject, adData, bidInfo, false, false);
                    break;
                default:
                    break;
            }
        }
        // Verified is still reported when matches only asked for reporting, and notifyIncident
        // follows in every non-empty case with both sets.
        if (blockRules.isEmpty()) {
            reporter.notifyVerified(this.adObject, AdFormat.NATIVE, adUnit.getAdSdk(), this.resource);
        }
        reporter.notifyIncident(this.adObject, this.adFormat, adUnit.getAdSdk(), adUnit.getAdKey(this.adObject), adUnit.getAdUnitId(), listener, null,blockRules, reportRules);
        state = result.getAdStateResult();
        return result;
    }

    /**
     * Takes the subclass's data and overrides its format fields: the format is fixed to NATIVE,
     * the loader's own format becomes the parent, and the ad unit id serves as both unit id and
     * bidding id.
     */
    public final AdRequestData buildEventData(@NonNull T adObjectParams, @Nullable JSONObject adData) {
        AdRequestData eventData = createEventData(adObjectParams, adData);
        eventData.setAdFormat(AdFormat.NATIVE);
        eventData.setParentAdFormat(this.adFormat);
        eventData.setAdUnitId(this.adUnit.getAdUnitId());
        eventData.setBiddingId(this.adUnit.getAdUnitId());
        return eventData;
    }
}

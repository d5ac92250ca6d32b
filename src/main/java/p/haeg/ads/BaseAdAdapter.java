/*
 * Verifies fullscreen ads by matching the extracted ad data against block rules and by watching
 * the ad's WebView. It decides whether the ad is verified or blocked and reports the result.
 * Subclasses supply the delegate (adAdapter) and the ad-data extraction hooks. attachVerifiedAd
 * must run before load or display callbacks, because onShow, onHide, processAdObject and release
 * all use verifiedAd, and the extraction path reads adAdapter. Load and display both feed the
 * extracted object into processAdObject. A separate subscription blocks the ad when the event bus
 * reports that the fullscreen duration limit was exceeded.
 */
package p.haeg.ads;

import android.app.Activity;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.engine.AdBlockReason;
import com.mibefen.sdk.engine.AdStateResult;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseAdAdapter extends BaseAdWrapper {
    /**
     * Copied from the features config at construction. It is used as the parent format in request
     * data and in every report.
     */
    public AdFormat adFormat;
    /**
     * Set by subclasses in createVastDelegate; it is null until then.
     */
    public AdSettingsProvider adAdapter;
    public DomainResolver blockEvaluator;
    /**
     * The subscription that createVerifiedAd never touches. release() unsubscribes it and sets it
     * to null.
     */
    public EventBusParams<Long> fullscreenLimitEvent;
    public final WebAdController blockDetector;
    /**
     * The result of rule matching alone. getMergedStateResult combines it with the WebView
     * detector's own state.
     */
    public AdStateResult stateResult;
    public AdSession2<Object> verifiedAd;

    @Nullable
    public abstract Object createAdObject(@Nullable Object obj, @Nullable String key);

    public abstract void createVastDelegate(Object obj, AdMetadata adWrapper);

    @Nullable
    public abstract Object extractAdData(@Nullable Object obj);

    @Nullable
    public abstract JSONObject extractJson(@NonNull Object obj);

    @Override
    public void onStop() {
    }

    public BaseAdAdapter(@NonNull AdLoadParams adLoadParams, @NonNull AdAdapterConfig2 featuresConfig) {
        super(adLoadParams, featuresConfig);
        // The subscription is made first in the constructor, so a limit-exceeded event can reach
        // onLimitExceeded as soon as the event bus delivers it.
        initTimedEvent();
        this.adFormat = featuresConfig.getParams().getAdFormat();
        // It must exist before the detector, which receives this same instance.
        this.blockEvaluator = new DomainResolver();
        // blockListener is a field initializer, and Java runs those before the constructor body,
        // so it is already non-null here.
        this.blockDetector = new WebAdController(this.blockListener, this.adFormat, adLoadParams.getEventsBridge().getReferent(), this.blockEvaluator, false);
        this.stateResult = AdStateResult.UNKNOWN;
    }

    @Override
    public void onResume() {
        this.verifiedAd.start();
    }

    @Override
    public void onPause() {
        this.verifiedAd.stop();
    }

    @Override
    public AdStateResult getAdStateResult() {
        // Merges the rule-based result with the detector's state, so a WebView-level block can
        // change the outcome even after a VERIFIED match result.
        return AdStateResult.getMergedStateResult(this.stateResult, this.blockDetector.getState());
    }

    @Override
    public VerificationStatus getVerificationStatus() {
        return VerificationStatus.WAIT_FOR_DIAGNOSING;
    }

    public final BlockingCallback blockListener = new BlockingCallback() {

        @Override
        public void blockWebView(@NonNull WeakReference<WebView> weakReference, @NonNull Set<AdBlockReason> set) {
            // Here the WebView held by the reference is passed on as the object for the
            // creative-id lookup. The report carries only block reasons and an empty report set.
            BaseAdAdapter.this.onBlocked();
            BaseAdAdapter.this.getEventBus().publish(AdEvent.ON_AD_BLOCKED, set.toArray(new AdBlockReason[set.size()]));
            BaseAdAdapter.this.reportVerification(weakReference.get(), set, new HashSet());
        }

        @Override
        public void blockWebViewWithReasons(@NonNull WeakReference<WebView> weakReference, @NonNull Set<AdBlockReason> set, @NonNull Set<AdBlockReason> set2) {
            // Only reports the given reasons; it does not mark the ad blocked or publish a block
            // event.
            BaseAdAdapter.this.reportVerification(weakReference.get(), set, set2);
        }

        @Override
        public void release() {
            // When the detector releases, the creative type is published.
            BaseAdAdapter.this.getEventBus().publish(AdEvent.ON_AD_TYPE_EXTRACTED, BaseAdAdapter.this.getAdType());
        }
    };

    public AdCreativeType getAdType() {
        return this.adAdapter.getCreativeType();
    }

    public final void initTimedEvent() {
        // this::onLimitExceeded fits the Kotlin function type because the method returns Unit.
        this.fullscreenLimitEvent = new EventBusParams<>(AdEvent.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION, this::onLimitExceeded);
        getEventBus().subscribeListener(this.fullscreenLimitEvent);
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
    }

    @Override
    public void onAdLoaded(@Nullable Object obj) {
        // The detector is refreshed before the new ad object is extracted and verified.
        this.blockDetector.refresh();
        Object adObject = createAdObject(obj, null);
        // The delegate receives the extracted object even when it is null. Only a non-null object
        // goes on to JSON matching.
        this.adAdapter.onAdLoaded(adObject);
        if (adObject != null) {
            processAdObject(obj, adObject);
        }
    }

    /**
     * Builds the delegate first, since createVerifiedAd reads adAdapter; calling it in the other
     * order would fail on a null delegate.
     */
    public void attachVerifiedAd(Object obj, @NonNull AdMetadata adWrapper, AdLoadListener adLoadListener) {
        createVastDelegate(obj, adWrapper);
        createVerifiedAd(adWrapper.getPlacementKey(), adLoadListener);
    }

    public final void createVerifiedAd(@NonNull String adUnitId, AdLoadListener adLoadListener) {
        // The boolean argument is true when the load params carry extras.
        this.verifiedAd = new AdSession2<>(createRequestInfo(adUnitId), this.adAdapter, adLoadListener, this.adFormat, getEventBus(), getAdLoadParams().getVerificationListener() != null, getAdapterConfig().isForceCloseEnabled());
        this.verifiedAd.applyAdResult(adUnitId, this.adAdapter, this.adAdapter.getAdSettings(), adLoadListener);
        // The detector starts only after the verified ad is initialized, because both are passed
        // in.
        this.blockDetector.start(this.adAdapter, this.verifiedAd);
    }

    @NonNull
    public final AdRequestData createRequestInfo(@NonNull String adUnitId) {
        AdRequestData adRequestData = new AdRequestData(adUnitId, this.adAdapter.getAdSdk());
        adRequestData.setParentAdFormat(this.adFormat);
        // The request's own format is always NATIVE, while the adapter's real format is kept as
        // the parent format.
        adRequestData.setAdFormat(AdFormat.NATIVE);
        adRequestData.setHtml(this.adAdapter.getMarkup());
        adRequestData.setMediatorSdk(this.adAdapter.getSdk());
        return adRequestData;
    }

    public final void processAdObject(@Nullable Object obj, Object adObject) {
        JSONObject json = extractJson(adObject);
        // The ad data is stored before matching, so onBidMatched sees the data already set.
        this.verifiedAd.report(obj, json);
        handleVerification(obj, json);
    }

    public final void handleVerification(Object obj, JSONObject json) {
        try {
            // An empty match set ends here with VERIFIED, and no verification-result report is
            // sent in that case.
            Set<BidInfo> matches = this.blockEvaluator.collectAllMatches(json);
            if (matches.isEmpty()) {
                this.stateResult = AdStateResult.VERIFIED;
                getAdLoadParams().getReporter().notifyVerified(getAdLoadParams().getEventsBridge().getReferent(), this.adFormat, this.adAdapter.getAdSdk(), getAdLoadParams().getVerificationListener());
                return;
            }
            Set<AdBlockReason> blockReasons = new HashSet<>();
            Set<AdBlockReason> reportReasons = new HashSet<>();
            for (BidInfo bidInfo : matches) {
                // For example, matches with resolutions BLOCK_AND_SEND (reason A) and
                // REPORT_AND_SEND (reason B) give blockReasons {A} and reportReasons {B}, so the
                // state becomes BLOCKED. With only the B match, the state is VERIFIED, yet both
                // sets are still reported. Any other resolution is ignored.
                switch (bidInfo.getResult(false)) {
                    case BLOCK_AND_SEND:
                        blockReasons.add(bidInfo.getReason());
                        this.verifiedAd.sendReport(obj, json, bidInfo, true, false);
                        break;
                    case REPORT_AND_SEND:
                        reportReasons.add(bidInfo.getReason());
                        this.verifiedAd.sendReport(obj, json, bidInfo, false, false);
                        break;
                    default:
                        break;
                }
            }
            if (blockReasons.isEmpty()) {
                this.stateResult = AdStateResult.VERIFIED;
                getAdLoadParams().getReporter().notifyVerified(getAdLoadParams().getEventsBridge().getReferent(), this.adFormat, this.adAdapter.getAdSdk(), getAdLoadParams().getVerificationListener());
            } else {
                // Blocking order: notify the delegate, record the detector's current WebView,
                // pause detection, run onBlocked, then publish the reasons.
                this.stateResult = AdStateResult.BLOCKED;
                this.adAdapter.onAdBlocked();
                this.verifiedAd.setBlockedWebView(new WeakReference<WebView>(this.blockDetector.getWebView()));
                this.blockDetector.stopTracking();
                onBlocked();
                getEventBus().publish(AdEvent.ON_AD_BLOCKED, blockReasons.toArray(new AdBlockReason[blockReasons.size()]));
            }
            reportVerification(obj, blockReasons, reportReasons);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void reportVerification(@NonNull Object obj, @NonNull Set<AdBlockReason> set, @NonNull Set<AdBlockReason> set2) {
        getAdLoadParams().getReporter().notifyIncident(getAdLoadParams().getEventsBridge().getReferent(), this.adFormat, this.adAdapter.getAdSdk(), this.adAdapter.getAdKey(obj), this.adAdapter.getAdUnitId(), getAdLoadParams().getListener(), getAdLoadParams().getVerificationListener(), set, set2);
    }

    @Override
    public void onAdDisplayed(@Nullable Object obj) {
        super.onAdDisplayed(obj);
        // An Activity passed in is used directly; any other object falls back to the current
        // activity, which may be null.
        Activity activity = obj instanceof Activity ? (Activity) obj : ReflectionUtils.getCurrentActivity();
        this.adAdapter.show(activity);
        getEventBus().publish(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity);
        Object adData = extractAdData(obj);
        this.adAdapter.onAdLoaded(adData);
        if (adData != null) {
            processAdObject(obj, adData);
        }
    }

    @Override
    public void release() {
        // Assumes attachVerifiedAd has run, since verifiedAd is dereferenced without a check.
        this.verifiedAd.clear();
        this.adAdapter.clear();
        this.blockDetector.destroy();
        this.blockEvaluator = null;
        this.stateResult = AdStateResult.UNKNOWN;
        getEventBus().unsubscribeListener(this.fullscreenLimitEvent);
        this.fullscreenLimitEvent = null;
        // Local state is reset before super.release() runs.
        super.release();
    }

    public Unit onLimitExceeded(Long l) {
        // The block event is published before the verified ad is told the duration, and the
        // detector is paused last. The creative id is looked up with a null object.
        getEventBus().publish(AdEvent.ON_AD_BLOCKED, new AdBlockReason[]{AdBlockReason.APP_EXPERIENCE_FORCE_CLOSE_AD});
        this.verifiedAd.reportDuration(l.longValue());
        Set<AdBlockReason> reasons = new HashSet<>();
        reasons.add(AdBlockReason.APP_EXPERIENCE_FORCE_CLOSE_AD);
        getAdLoadParams().getReporter().notifyIncident(getAdLoadParams().getEventsBridge().getReferent(), this.adFormat, this.adAdapter.getAdSdk(), this.adAdapter.getAdKey(null), this.adAdapter.getAdUnitId(), getAdLoadParams().getListener(), getAdLoadParams().getVerificationListener(), reasons, new HashSet());
        this.blockDetector.stopTracking();
        return Unit.INSTANCE;
    }
}

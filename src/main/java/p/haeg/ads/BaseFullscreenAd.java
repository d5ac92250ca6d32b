/*
 * Verifies a fullscreen ad by pairing a session (verifier) with a web-view tracker, checking the
 * ad's VAST markup against a domain resolver and sending each outcome through the load parameters'
 * reporter. attachAd has the subclass bind the ad, then builds the session and starts the tracker;
 * onAdLoaded, onResume and release dereference both, so they rely on attachAd having run. On load,
 * handleVast feeds the markup to verifyBlocks, which sets state, and getAdStateResult merges that
 * with the tracker's state. Blocking can also come from the tracker callback or the duration-limit
 * event, and release unsubscribes and clears every collaborator.
 */
package p.haeg.ads;

import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.engine.AdBlockReason;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.AdStateResult;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public abstract class BaseFullscreenAd extends BaseAdWrapper {

    /**
     * Not assigned in this class; buildRequestData and every report read SDK, markup, ad key and
     * unit id from it, so it has to be in place before createVerifier runs.
     */
    public AdSettingsProvider adWrapper;
    public AdSession2<Object> verifier;
    public AdFormat adFormat;
    /**
     * Kept so release can unsubscribe the same listener it registered.
     */
    public EventBusParams<Long> timeoutListener;
    /**
     * This class's own verdict from verifyBlocks; starts UNKNOWN and returns to UNKNOWN on
     * release.
     */
    public AdStateResult state;
    /**
     * Set to null on release, which makes a later verifyBlocks return before reporting anything.
     */
    public DomainResolver resolver;

    public final WebAdController stateTracker;

    public BaseFullscreenAd(@NonNull final AdLoadParams params, @NonNull AdAdapterConfig2 config) {
        super(params, config);
        // Subscribes before adFormat and the tracker are assigned; onDurationExceeded reads them
        // only when the event fires.
        registerTimeoutListener();
        this.adFormat = config.getParams().getAdFormat();
        this.resolver = new DomainResolver();
        // blockingCallback is a field initializer, so it is already assigned here: Java runs field
        // initializers right after super() and before the rest of the constructor body.
        this.stateTracker = new WebAdController(
                blockingCallback,
                adFormat,
                params.getMetadata().getReferent(),
                resolver,
                false
        );
        this.state = AdStateResult.UNKNOWN;
    }

    /**
     * Lets the tracker report web-view findings: blockWebView blocks and reports,
     * blockWebViewWithReasons only reports, and release announces a video creative type.
     */
    public final BlockingCallback blockingCallback = new BlockingCallback() {
        @Override
        public void blockWebView(@NonNull WeakReference<WebView> webViewRef, @NonNull Set<AdBlockReason> adBlockReasons) {
            onBlocked();
            getEventBus().publish(AdEvent.ON_AD_BLOCKED, adBlockReasons.toArray(new AdBlockReason[adBlockReasons.size()]));
            // The tracking set is empty because this path carries only blocking reasons.
            reportVerification(webViewRef.get(), adBlockReasons, new HashSet<>());
        }

        @Override
        public void release() {
            getEventBus().publish(AdEvent.ON_AD_TYPE_EXTRACTED, AdCreativeType.VIDEO);
        }

        @Override
        public void blockWebViewWithReasons(@NonNull WeakReference<WebView> webViewRef, @NonNull Set<AdBlockReason> blockingReasons, @NonNull Set<AdBlockReason> trackingReasons) {
            reportVerification(webViewRef.get(), blockingReasons, trackingReasons);
        }
    };

    @Override
    public void onResume() {
        verifier.start();
    }

    @Override
    public void stop() {
        adWrapper.release();
    }

    @Override
    public AdStateResult getAdStateResult() {
        // The result depends on both this class's VAST verdict and the tracker's state, combined
        // by AdStateResult's merge rule.
        return AdStateResult.getMergedStateResult(state, stateTracker.getState());
    }

    @Override
    public VerificationStatus getVerificationStatus() {
        // Fixed value; the actual verdict is delivered later through the reporter and through
        // state.
        return VerificationStatus.WAIT_FOR_DIAGNOSING;
    }


    public final void registerTimeoutListener() {
        // The method reference binds this instance, and the event's Long payload becomes the
        // duration argument.
        timeoutListener = new EventBusParams<>(
                AdEvent.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION,
                this::onDurationExceeded
        );
        getEventBus().subscribeListener(timeoutListener);
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
    }

    @Override
    public void onAdLoaded(@Nullable Object adObject) {
        // Order: refresh the tracker, let the wrapper read the loaded object, then check VAST
        // using the wrapper's markup.
        stateTracker.refresh();
        adWrapper.onAdLoaded(adObject);
        handleVast(adObject, adWrapper.getMarkup());
    }

    public void attachAd(Object ad, @NonNull AdMetadata metadata, AdLoadListener listener) {
        // bindAd runs first so adWrapper exists when createVerifier builds the request data from
        // it.
        bindAd(ad, metadata);
        createVerifier(metadata.getPlacementKey(), listener);
    }

    public abstract void bindAd(Object adObject, AdMetadata metadata);

    /** Hands the wrapper the ad object on display, so its data is read from what is shown. */
    public final void trackDisplayedObject(@Nullable Object displayed) {
        // A null object is ignored, keeping whatever the wrapper already holds.
        if (displayed != null) {
            adWrapper.onAdLoaded(displayed);
        }
    }

    /** The SDK that mediates the shown ad, as its reports name it. */
    public final void setMediator(@Nullable AdSdk mediator) {
        // Does nothing until createVerifier has created the session.
        if (verifier != null) {
            verifier.requestData.setMediatorSdk(mediator);
        }
    }

    public final void createVerifier(@NonNull String unitId, AdLoadListener listener) {
        // The session is also told whether a verification listener exists and whether force close
        // is enabled in the adapter config.
        verifier = new AdSession2<>(
                buildRequestData(unitId),
                adWrapper,
                listener,
                adFormat,
                getEventBus(),
                getAdLoadParams().getVerificationListener() != null,
                getAdapterConfig().isForceCloseEnabled()
        );
        verifier.applyAdResult(unitId, adWrapper, adWrapper.getAdSettings(), listener);
        // The tracker starts only after the session exists, because it is handed that session.
        stateTracker.start(adWrapper, verifier);
    }

    @NonNull
    public final AdRequestData buildRequestData(@NonNull String unitId) {
        AdRequestData data = new AdRequestData(unitId, adWrapper.getAdSdk());
        data.setParentAdFormat(adFormat);
        // The request is recorded as NATIVE with the fullscreen format kept as parent, e.g. parent
        // INTERSTITIAL, format NATIVE.
        data.setAdFormat(AdFormat.NATIVE);
        data.setHtml(adWrapper.getMarkup());
        // getAdSdk and getSdk are separate wrapper calls; the second one is stored as the
        // mediator, which setMediator can later replace.
        data.setMediatorSdk(adWrapper.getSdk());
        return data;
    }

    public void handleVast(@Nullable Object playerObject, @Nullable String vastXml) {
        try {
            // Without markup the ad is reported as not verified, with the reason that it is
            // validated on display, and no blocking check runs.
            if (vastXml == null) {
                getAdLoadParams().getReporter().notifyNotVerified(getAdLoadParams().getMetadata().getReferent(), adFormat, DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY, adWrapper.getAdSdk(), getAdLoadParams().getVerificationListener());
                return;
            }
            // CDATA wrappers are stripped before the XML is stored under ge_vast_content and split
            // into its text values.
            String cleanedXml = AdXmlUtils.stripCdata(vastXml);
            JSONObject vastData = new JSONObject().put("ge_vast_content", cleanedXml);
            verifier.report(playerObject, vastData);
            verifyBlocks(playerObject, vastData, AdXmlUtils.extractTextSet(cleanedXml));
        } catch (XmlPullParserException | IOException | JSONException e) {
            MibeFenLogger.reportException(e);
        }
    }

    public final void verifyBlocks(Object obj, @NonNull JSONObject vastData, @NonNull Set<String> values) {
        try {
            // Blocking and tracking reasons are gathered separately so the final incident report
            // keeps them apart.
            Set<AdBlockReason> adBlockReasons = new HashSet<>();
            Set<AdBlockReason> trackingReasons = new HashSet<>();
            Set<String> seenValues = new HashSet<>();
            for (String currentVastValues : values) {
                // A released instance stops partway through and reports nothing, not even a
                // verified result.
                if (resolver == null) return;
                BidInfo bidInfo = resolver.matchNonEmpty(currentVastValues);
                // Each distinct value is acted on once; a repeat is matched again but then
                // skipped.
                if (seenValues.contains(currentVastValues)) continue;
                // BLOCK_AND_SEND sends a report with the block flag and records a blocking reason;
                // REPORT_AND_SEND sends one without it and records a tracking reason; other
                // results only mark the value seen.
                switch (bidInfo.getResult(false)) {
                    case BLOCK_AND_SEND:
                        verifier.sendReport(obj, vastData, bidInfo, true, false);
                        adBlockReasons.add(bidInfo.getReason());
                        break;
                    case REPORT_AND_SEND:
                        verifier.sendReport(obj, vastData, bidInfo, false, false);
                        trackingReasons.add(bidInfo.getReason());
                        break;
                    default:
                        break;
                }
                seenValues.add(currentVastValues);
            }
            // With no blocking reason the ad counts as verified even if tracking reasons were
            // found; e.g. one REPORT_AND_SEND value gives VERIFIED plus an incident carrying an
            // empty blocking set and one tracking reason.
            if (adBlockReasons.isEmpty()) {
                state = AdStateResult.VERIFIED;
                getAdLoadParams().getReporter().notifyVerified(
                        getAdLoadParams().getMetadata().getReferent(),
                        adFormat,
                        adWrapper.getAdSdk(),
                        getAdLoadParams().getVerificationListener()
                );
                reportVerification(obj, adBlockReasons, trackingReasons);
                return;
            }
            // Blocking order: mark state, tell the wrapper, give the session the tracker's current
            // web view, stop tracking, then notify the subclass, the event bus and the reporter.
            state = AdStateResult.BLOCKED;
            adWrapper.onAdBlocked();
            verifier.setBlockedWebView(new WeakReference<>(stateTracker.getWebView()));
            stateTracker.stopTracking();
            onBlocked();
            getEventBus().publish(AdEvent.ON_AD_BLOCKED, adBlockReasons.toArray(new AdBlockReason[adBlockReasons.size()]));
            reportVerification(obj, adBlockReasons, trackingReasons);
        } catch (JSONException e) {
            MibeFenLogger.reportException(e);
        }
    }

    public final void reportVerification(
            @NonNull Object obj,
            @NonNull Set<AdBlockReason> blockedReasons,
            @NonNull Set<AdBlockReason> trackingReasons
    ) {
        // Both sets are passed as given; callers pass an empty set when a side has no reasons.
        getAdLoadParams().getReporter().notifyIncident(
                getAdLoadParams().getMetadata().getReferent(),
                adFormat,
                adWrapper.getAdSdk(),
                adWrapper.getAdKey(obj),
                adWrapper.getAdUnitId(),
                getAdLoadParams().getListener(),
                getAdLoadParams().getVerificationListener(),
                blockedReasons,
                trackingReasons
        );
    }

    @Override
    public void release() {
        verifier.clear();
        adWrapper.clear();
        stateTracker.destroy();
        resolver = null;
        state = AdStateResult.UNKNOWN;
        // Unsubscribing needs the listener reference, so it is nulled only afterwards.
        getEventBus().unsubscribeListener(timeoutListener);
        timeoutListener = null;
        super.release();
    }


    /**
     * Handles the duration-limit event: announces a force-close block, gives the session the
     * duration, reports an incident with only APP_EXPERIENCE_FORCE_CLOSE_AD and no tracking
     * reasons, and stops tracking. The ad key is requested with null because no displayed object
     * is at hand here. Returns Kotlin's Unit as the listener result.
     */
    public Unit onDurationExceeded(Long duration) {
        getEventBus().publish(AdEvent.ON_AD_BLOCKED, new AdBlockReason[]{AdBlockReason.APP_EXPERIENCE_FORCE_CLOSE_AD});
        verifier.reportDuration(duration.longValue());
        Set<AdBlockReason> blockReasons = new HashSet<>();
        blockReasons.add(AdBlockReason.APP_EXPERIENCE_FORCE_CLOSE_AD);
        getAdLoadParams().getReporter().notifyIncident(
                getAdLoadParams().getMetadata().getReferent(),
                adFormat,
                adWrapper.getAdSdk(),
                adWrapper.getAdKey(null),
                adWrapper.getAdUnitId(),
                getAdLoadParams().getListener(),
                getAdLoadParams().getVerificationListener(),
                blockReasons,
                new HashSet<>()
        );
        stateTracker.stopTracking();
        return Unit.INSTANCE;
    }

    @Override
    public void onStop() {}

}

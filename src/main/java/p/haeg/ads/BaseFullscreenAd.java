package p.haeg.ads;

import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.engine.AdBlockReason;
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

    public AdSettingsProvider adWrapper;
    public AdSession2 verifier;
    public AdFormat adFormat;
    public EventBusParams<Long> timeoutListener;
    public AdStateResult state;
    public DomainResolver resolver;

    public final AdStateTracker stateTracker;

    public BaseFullscreenAd(@NonNull final AdLoadParams params, @NonNull AdAdapterConfig2 config) {
        super(params, config);
        registerTimeoutListener();
        this.adFormat = config.getFeatures().getAdFormat();
        this.resolver = new DomainResolver();
        this.stateTracker = new AdStateTracker(
                blockingCallback,
                adFormat,
                params.getMetadata().getMediationInfo(),
                resolver,
                false
        );
        this.state = AdStateResult.UNKNOWN;
    }

    public final BlockingCallback blockingCallback = new BlockingCallback() {
        @Override
        public void blockWebView(@NonNull WeakReference<WebView> webViewRef, @NonNull Set<AdBlockReason> adBlockReasons) {
            handleBlocked();
            getEventBus().publish(AdEvent.ON_AD_BLOCKED, adBlockReasons.toArray(new AdBlockReason[adBlockReasons.size()]));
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
    public void start() {
        verifier.start();
    }

    @Override
    public void stop() {
        adWrapper.release();
    }

    @Override
    public AdStateResult getMergedStateResult() {
        return AdStateResult.getMergedStateResult(state, stateTracker.getState());
    }

    @Override
    public VerificationStatus getVerificationStatus() {
        return VerificationStatus.WAIT_FOR_DIAGNOSING;
    }


    public final void registerTimeoutListener() {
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
        stateTracker.startTracking();
        adWrapper.onAdLoaded(adObject);
        handleVast(adObject, adWrapper.getVastXml());
    }

    public void attachAd(Object ad, @NonNull AdMetadata metadata, AdLoadListener listener) {
        bindAd(ad, metadata);
        createVerifier(metadata.getPlacementKey(), listener);
    }

    public abstract void bindAd(Object adObject, AdMetadata metadata);

    public final void createVerifier(@NonNull String unitId, AdLoadListener listener) {
        verifier = new AdSession2<>(
                buildRequestData(unitId),
                adWrapper,
                listener,
                adFormat,
                getEventBus(),
                getParams().getMediationSdk() != null,
                getAdapterConfig().getOptions()
        );
        verifier.initialize(unitId, adWrapper, adWrapper.getSettings(), listener);
        stateTracker.attach(adWrapper, verifier);
    }

    @NonNull
    public final AdRequestData buildRequestData(@NonNull String unitId) {
        AdRequestData data = new AdRequestData(unitId, adWrapper.getSdk());
        data.setParentAdFormat(adFormat);
        data.setAdFormat(AdFormat.NATIVE);
        data.setMarkup(adWrapper.getMarkup());
        data.setMediatorSdk(adWrapper.getAdSdkOrNull());
        return data;
    }

    public void handleVast(@Nullable Object playerObject, @Nullable String vastXml) {
        try {
            if (vastXml == null) {
                getParams().getReporter().reportNotVerified(getParams().getMetadata().getMediationInfo(), adFormat, DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY, adWrapper.getSdk(), getParams().getMediationSdk());
                return;
            }
            String cleanedXml = AdXmlUtils.stripCdata(vastXml);
            JSONObject vastData = new JSONObject().put("ge_vast_content", cleanedXml);
            verifier.addAdData(playerObject, vastData);
            verifyBlocks(playerObject, vastData, AdXmlUtils.extractTextSet(cleanedXml));
        } catch (XmlPullParserException | IOException | JSONException e) {
            MibeFenLogger.reportException(e);
        }
    }

    public final void verifyBlocks(Object obj, @NonNull JSONObject vastData, @NonNull Set<String> values) {
        try {
            Set<AdBlockReason> adBlockReasons = new HashSet<>();
            Set<AdBlockReason> trackingReasons = new HashSet<>();
            Set<String> seenValues = new HashSet<>();
            for (String currentVastValues : values) {
                if (resolver == null) return;
                BidInfo bidInfo = resolver.matchNonEmpty(currentVastValues);
                if (seenValues.contains(currentVastValues)) continue;
                switch (bidInfo.getAction(false)) {
                    case BLOCK_AND_SEND:
                        verifier.reportMatch(obj, vastData, bidInfo, true, false);
                        adBlockReasons.add(bidInfo.getBlockReason());
                        break;
                    case REPORT_AND_SEND:
                        verifier.reportMatch(obj, vastData, bidInfo, false, false);
                        trackingReasons.add(bidInfo.getBlockReason());
                        break;
                    default:
                        break;
                }
                seenValues.add(currentVastValues);
            }
            if (adBlockReasons.isEmpty()) {
                state = AdStateResult.VERIFIED;
                getParams().getReporter().reportVerified(
                        getParams().getMetadata().getMediationInfo(),
                        adFormat,
                        adWrapper.getSdk(),
                        getParams().getMediationSdk()
                );
                reportVerification(obj, adBlockReasons, trackingReasons);
                return;
            }
            state = AdStateResult.BLOCKED;
            adWrapper.onBlocked();
            verifier.setBlockedWebView(new WeakReference<>(stateTracker.getWebView()));
            stateTracker.stopTracking();
            handleBlocked();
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
        getParams().getReporter().reportResult(
                getParams().getMetadata().getMediationInfo(),
                adFormat,
                adWrapper.getSdk(),
                adWrapper.getCreativeId(obj),
                adWrapper.getAdUnitId(),
                getParams().getExtras(),
                getParams().getMediationSdk(),
                blockedReasons,
                trackingReasons
        );
    }

    @Override
    public void clearState() {
        verifier.clear();
        adWrapper.clear();
        stateTracker.release();
        resolver = null;
        state = AdStateResult.UNKNOWN;
        getEventBus().unsubscribeListener(timeoutListener);
        timeoutListener = null;
        super.clearState();
    }


    public Unit onDurationExceeded(Long duration) {
        getEventBus().publish(AdEvent.ON_AD_BLOCKED, new AdBlockReason[]{AdBlockReason.APP_EXPERIENCE_FORCE_CLOSE_AD});
        verifier.reportDuration(duration.longValue());
        Set<AdBlockReason> blockReasons = new HashSet<>();
        blockReasons.add(AdBlockReason.APP_EXPERIENCE_FORCE_CLOSE_AD);
        getParams().getReporter().reportResult(
                getParams().getMetadata().getMediationInfo(),
                adFormat,
                adWrapper.getSdk(),
                adWrapper.getCreativeId((Object) null),
                adWrapper.getAdUnitId(),
                getParams().getExtras(),
                getParams().getMediationSdk(),
                blockReasons,
                new HashSet<>()
        );
        stateTracker.stopTracking();
        return Unit.INSTANCE;
    }

    @Override
    public void onStop() {}

}

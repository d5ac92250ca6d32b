/*
 * The engine's session of an ad whose creative shows in a WebView. initialize has the subclass build
 * the network's wrapper (createWrapper), opens the ad's AdSession2 and starts viewCallback, to which
 * the subclass hands the WebView it finds; each URL the page loads is checked against the block
 * lists there. A block publishes ON_AD_BLOCKED and reports the reasons; the ad's state is the WebView
 * check's.
 */
package p.haeg.ads;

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

public abstract class AdAdapterBase extends BaseAdWrapper {

    public final AdFormat adFormat;
    /** True when the load reports to a mediation's verification listener. */
    public final boolean mediated;
    /** The network's wrapper of the ad; createWrapper sets it. */
    public AdSettingsProvider adWrapper;
    public AdSession2<Object> adSession;
    public DomainResolver resolver;
    public final WebAdController viewCallback;

    public AdAdapterBase(@NonNull AdLoadParams params, @NonNull AdAdapterConfig2 config, boolean mediated) {
        this(params, config, mediated, false);
    }

    public AdAdapterBase(@NonNull AdLoadParams params, @NonNull AdAdapterConfig2 config, boolean mediated, boolean autoReload) {
        super(params, config);
        this.adFormat = config.getParams().getAdFormat();
        this.mediated = mediated;
        this.resolver = new DomainResolver();
        this.viewCallback = new WebAdController(blockingCallback, adFormat, params.getEventsBridge().getReferent(), resolver, autoReload);
    }

    public abstract void createWrapper(Object ad, AdMetadata metadata);

    public final BlockingCallback blockingCallback = new BlockingCallback() {
        @Override
        public void blockWebView(@NonNull WeakReference<WebView> webView, @NonNull Set<AdBlockReason> reasons) {
            onBlocked();
            getEventBus().publish(AdEvent.ON_AD_BLOCKED, reasons.toArray(new AdBlockReason[0]));
            report(webView.get(), reasons, new HashSet<>());
        }

        @Override
        public void blockWebViewWithReasons(@NonNull WeakReference<WebView> webView, @NonNull Set<AdBlockReason> reasons, @NonNull Set<AdBlockReason> reportReasons) {
            report(webView.get(), reasons, reportReasons);
        }

        @Override
        public void release() {
            if (adWrapper != null) {
                getEventBus().publish(AdEvent.ON_AD_TYPE_EXTRACTED, adWrapper.getCreativeType());
            }
        }
    };

    /**
     * Builds the wrapper, then the session that reports the ad, then starts the WebView check. A
     * subclass that builds no wrapper (no ad to watch) leaves the session closed.
     */
    public void initialize(Object ad, @NonNull AdMetadata metadata, @Nullable AdCreativeType2 creativeType, @Nullable AdLoadListener loadListener) {
        createWrapper(ad, metadata);
        if (adWrapper == null) {
            return;
        }
        AdRequestData requestData = new AdRequestData(metadata.getPlacementKey(), adWrapper.getAdSdk());
        requestData.setAdFormat(adFormat);
        requestData.setParentAdFormat(adFormat);
        requestData.setMediatorSdk(adWrapper.getSdk());
        adSession = new AdSession2<>(requestData, adWrapper, loadListener, adFormat, getEventBus(), mediated, adapterConfig.isForceCloseEnabled());
        adSession.applyAdResult(metadata.getPlacementKey(), adWrapper, creativeType != null ? creativeType : adWrapper.getAdSettings(), loadListener);
        viewCallback.start(adWrapper, adSession);
    }

    public final void report(@Nullable Object ad, @NonNull Set<AdBlockReason> reasons, @NonNull Set<AdBlockReason> reportReasons) {
        adLoadParams.getReporter().notifyIncident(adLoadParams.getEventsBridge().getReferent(), adFormat, adWrapper.getAdSdk(), adWrapper.getAdKey(ad), adWrapper.getAdUnitId(), adLoadParams.getListener(), adLoadParams.getVerificationListener(), reasons, reportReasons);
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        viewCallback.refresh();
    }

    /** A banner's new ad: the WebView check starts over and the session re-reads its settings. */
    public void reload() {
        viewCallback.refresh();
        if (adSession != null) {
            adSession.reload();
        }
    }

    @Override
    public AdStateResult getAdStateResult() {
        return viewCallback.getState();
    }

    @Override
    public VerificationStatus getVerificationStatus() {
        return VerificationStatus.WAIT_FOR_DIAGNOSING;
    }

    @Override
    public void release() {
        if (adSession != null) {
            adSession.clear();
        }
        if (adWrapper != null) {
            adWrapper.clear();
        }
        viewCallback.destroy();
        resolver = null;
        super.release();
    }
}

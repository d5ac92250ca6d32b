/*
 * Ties WebView ad verification together around three parts. validator checks the resource URLs a
 * WebView loads, adEngine drives the WebView, and adSession is an optional session supplied by
 * start. The three inner listeners connect them: blockListener receives adEngine's callbacks,
 * webViewListener receives validator's verdicts, and sessionStopListener receives the session's
 * stop. Block verdicts go to adHost, and session-dependent callbacks are no-ops until start and
 * after destroy. destroy hands verified URLs to the session before releasing it, then releases the
 * engine and validator and drops the ad and host references.
 */
package p.haeg.ads;

import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdBlockReason;
import com.mibefen.sdk.engine.AdStateResult;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

public class WebAdController {

    /**
     * Receives block verdicts. It is set to null by destroy.
     */
    @Nullable
    public BlockingCallback adHost;
    /**
     * The ad is held weakly so this controller does not keep it alive, and destroy clears it
     * explicitly.
     */
    public final WeakReference<Object> adTarget;
    public final WebViewUrlVerifier validator;
    public final WebViewAdController adEngine;
    /**
     * Set only by start and nulled by destroy, so session callbacks are ignored outside that
     * window.
     */
    public AdWebViewController adSession;

    public WebAdController(@NonNull BlockingCallback host,
                    AdFormat adFormatEnum,
                    @Nullable Object ad,
                    @Nullable DomainResolver urlAdapter,
                    boolean enableAutoReload
    ) {
        this.adHost = host;
        this.adTarget = new WeakReference<>(ad);
        // The listener fields are instance initializers, which Java runs before the constructor
        // body, so webViewListener and blockListener are already non-null when passed here.
        this.validator = new WebViewUrlVerifier(urlAdapter, webViewListener);
        this.adEngine = new WebViewAdController(blockListener, adFormatEnum, enableAutoReload);
    }

    public void releaseWebView() {
        if (adEngine == null) return;
        adEngine.release();
    }

    public void destroy() {
        // The session receives the final verified URL set before it is released. It is then nulled
        // so blockListener and webViewListener stop reaching it.
        if (adSession != null) {
            adSession.setCallback(validator.verifiedUrls);
            adSession.release();
            adSession = null;
        }
        if (adEngine != null) {
            adEngine.destroy();
        }
        // The validator, ad reference and host are dropped last, after the session and engine are
        // done.
        validator.release();
        adTarget.clear();
        adHost = null;
    }

    public void start(@NonNull AdResultHolder param,
               @NonNull AdWebViewController session) {
        // The session is stored and given its stop listener before bindAd, so session callbacks
        // that arrive once the ad is bound find adSession set.
        this.adSession = session;
        this.adSession.setListener(sessionStopListener);
        adEngine.bindAd(param);
    }

    public AdStateResult getState() {
        return validator.getAdState();
    }

    public WebView getWebView() {
        return adEngine.getWebView();
    }

    /**
     * Only resets validator; adEngine and adSession are untouched.
     */
    public void refresh() {
        validator.reset();
    }

    public void stopTracking() {
        if (adEngine == null) return;
        // Delegates to adEngine.refresh.
        adEngine.refresh();
    }

    public boolean hasBlocked(@NonNull Set<String> urls) {
        if (adEngine == null) return false;
        // Returns false when there is no engine; otherwise the result comes from the engine's
        // sendEntries.
        return adEngine.sendEntries(urls);
    }

    public boolean hasBlockedView(@NonNull WeakReference<WebView> view, @NonNull Set<String> urls) {
        if (blockListener == null) return false;
        return blockListener.verifyResources(view, urls);
    }

    public void attachView(@Nullable WebView wv) {
        if (adEngine == null) return;
        // After the engine is reset for the new WebView, the host's release is called.
        adEngine.resetForView(wv);
        if (adHost != null) {
            adHost.release();
        }
    }

    /**
     * Does nothing before start, since the delay belongs to the session.
     */
    public void setDelay(long delay) {
        if (adSession == null) return;
        adSession.setDelay(delay);
    }


    /**
     * adEngine's callback: URL checks go to validator, and lifecycle events go to adSession.
     */
    public final WebViewBridge blockListener = new WebViewBridge() {
        @Override
        public boolean verifyResources(@NonNull WeakReference<WebView> view, @NonNull Set<String> resources) {
            return validator.verifyUrls(view, resources);
        }

        @Override
        public void onPause() {
            if (adSession == null) return;
            // Pause stops the session and also resets the validator, so checks start fresh after a
            // resume.
            adSession.stop();
            validator.reset();
        }

        @Override
        public void onResume() {
            if (adSession == null) return;
            adSession.refresh();
        }

        @Override
        public void onDestroy() {
            if (adSession == null) return;
            // Only pushes the verified URLs; the session is not released here.
            adSession.setCallback(validator.verifiedUrls);
        }

        @Override
        public void onStart() {
            if (adSession == null) return;
            adSession.start();
        }

        @Override
        public void onScript(@Nullable WeakReference<WebView> view, @Nullable String script) {
            if (adSession == null) return;
            adSession.attachWebViewWithScript(view, script);
        }

        @Override
        public void onResourcesJson(@NonNull WeakReference<WebView> view, @NonNull String payload) {
            validator.verifyUrlsJson(view, payload);
        }

        @Override
        public boolean verifyResourceArray(@NonNull WeakReference<WebView> view, @NonNull JSONArray resources) {
            return validator.processUrlArray(view, resources);
        }

        @Override
        public void clearAll() {
            // Tears down this whole controller.
            destroy();
        }
    };

    /**
     * Validator's callback: block verdicts go to adHost, and attach and URL events go to
     * adSession.
     */
    public final WebViewBlockListener webViewListener = new WebViewBlockListener() {

        @Override
        public void onWebViewBlocked(@NonNull WeakReference<WebView> w, @NonNull Set<AdBlockReason> reason) {
            if (adHost == null) return;
            adHost.blockWebView(w, reason);
        }

        @Override
        public void onBlockOptions(@Nullable WeakReference<WebView> w, @NonNull List<BidInfo> openQueue, boolean forceRetry, boolean isFinalized) {
            if (adSession == null) return;
            adSession.attachWebViewWithOptions(w, openQueue, forceRetry, isFinalized, null);
        }

        @Override
        public void onBlockRules(@Nullable WeakReference<WebView> w, @NonNull List<BidInfo> openQueue, @NonNull SafeCallableTask runnable) {
            if (adSession == null) return;
            // The verified URLs are pushed before the rules are attached, so the session works
            // against the current set.
            adSession.setCallback(validator.verifiedUrls);
            adSession.attachWebViewWithRules(w, openQueue, runnable);
        }

        @Override
        public void onWebViewAttached(@Nullable WeakReference<WebView> w) {
            if (adSession == null) return;
            adSession.attachWebView(w);
        }

        @Override
        public void onWebViewBlockedWithReasons(@NonNull WeakReference<WebView> w, @NonNull Set<AdBlockReason> matchedReasons, @NonNull Set<AdBlockReason> wvBlockReasons) {
            if (adHost == null) return;
            adHost.blockWebViewWithReasons(w, matchedReasons, wvBlockReasons);
        }

        @Override
        public void onUrlLoaded(@Nullable String url) {
            if (adSession == null) return;
            adSession.loadUrl(url);
        }
    };


    /**
     * When the session stops, the engine's WebView is released in the same way as releaseWebView.
     */
    public final Stoppable sessionStopListener = new Stoppable() {
        @Override
        public void onStop() {
            if (adEngine == null) return;
            adEngine.release();
        }
    };
}

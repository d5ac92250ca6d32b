/*
 * Injects a wrapper script into an ad's WebView and relays what the page reports about its
 * resources to a WebViewBridge listener. bindAd loads the script and, for banners, watches the ad
 * container for new children. startInjection records the WebView, optionally waits for the
 * document to have content, wraps the view's clients so resolved URLs are forwarded, and evaluates
 * the script; handleMessage parses the result. Later resource lists arrive over a WebMessage
 * channel or through polling of window.getEntries(), whichever isAdvancedSupported selects. The
 * enabled and resetPending flags gate every scheduled step that runs on the main thread.
 */
package p.haeg.ads;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebMessage;
import android.webkit.WebMessagePort;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewAdController {

    /**
     * Runs the delayed injection, channel and polling tasks. Once destroy or a client event shuts
     * it down it is never recreated, so every schedule method returns early from then on.
     */
    public final ScheduledExecutorService executor = Executors.newScheduledThreadPool(4);
    public AdResultHolder ad;
    public final AdFormat adFormat;

    public WebView webView;
    public WebViewBridge listener;
    public String script;

    /**
     * Futures of the tasks scheduled on this executor, kept so that reset, destroy and a client
     * event can cancel them; entries are removed only by clearing the whole list.
     */
    public final List<Future<?>> pendingTasks = new ArrayList<>();
    public int delayStep = 0;
    public HierarchyChangeDelegate hierarchyWatcher;

    public final boolean retryEnabled;

    public ScheduledFuture<?> timeoutTask;

    public int retryCount = 0;

    /**
     * Set to false by release, destroy or a client event, and back to true by reset. Scheduled
     * work, injection and URL dispatch all check it.
     */
    public final AtomicBoolean enabled = new AtomicBoolean(true);
    /**
     * Set when work should stop or when a view has been swapped. Scheduled tasks bail out while it
     * is set, and runScript clears it once while skipping its own run.
     */
    public final AtomicBoolean resetPending = new AtomicBoolean(false);

    public WebViewClientWrapper webViewClient;
    public ViewCallback webChromeClient;

    public WebMessagePort port;
    public WebMessagePort replyPort;

    public WebViewAdController(@NonNull WebViewBridge listener, @NonNull AdFormat adFormat, boolean retryEnabled) {
        this.listener = listener;
        this.adFormat = adFormat;
        this.retryEnabled = retryEnabled;
    }


    public final ViewGroup.OnHierarchyChangeListener childChangeListener = new ViewGroup.OnHierarchyChangeListener() {
        @Override public void onChildViewAdded(View parent, View child) {
            // A child counts as a new ad view only if it contains a WebView and actually starts an
            // injection. By then startInjection has stored that view in webView, which is what
            // onAdLoaded receives.
            if (tryInjectView(child)) {
                if (ad != null) ad.onAdLoaded(webView);

                // The media URLs found under the new child are sent for verification only when the
                // scan returns at least one.
                MediaAdFinder.scanUrlsAsync(child, 10, sources -> {
                    if (listener != null && !sources.isEmpty()) {
                        listener.verifyResources(new WeakReference<>(webView), sources);
                    }
                });
            }
        }
        @Override public void onChildViewRemoved(View parent, View child) { }
    };

    public final void attachHierarchyWatcher() {
        if (ad.getContainer() == null) return;
        if (hierarchyWatcher != null) hierarchyWatcher.clearDelegate();
        hierarchyWatcher = HierarchyChangeDelegate.wrap(childChangeListener);
        ad.getContainer().setOnHierarchyChangeListener(null);
        ad.getContainer().setOnHierarchyChangeListener(hierarchyWatcher);
    }

    public final void loadScript() {
        this.script = AppContext.INSTANCE.getRegistry().getWrapperScript();
    }

    /**
     * reset turns the flags back on, so they are cleared again only after it runs. The controller
     * ends up stopped, with the channel closing and the original clients restored.
     */
    public void release() {
        detachWebView(true);
        reset(false);
        enabled.set(false);
        resetPending.set(true);
    }

    /**
     * Unlike release, this also drops the listener and the ad, cancels the timeout without
     * interrupting it, and shuts the executor down for good.
     */
    public void destroy() {
        listener = null;
        enabled.set(false);
        resetPending.set(true);
        for (int i = 0; i < pendingTasks.size(); i++) {
            if (pendingTasks.get(i) != null) {
                pendingTasks.get(i).cancel(true);
            }
        }

        if (timeoutTask != null && !timeoutTask.isDone()) {
            timeoutTask.cancel(false);
        }
        pendingTasks.clear();

        executor.shutdownNow();

        if (ad != null && ad.getContainer() != null) {
            if (hierarchyWatcher != null) {
                hierarchyWatcher.clearDelegate();
                hierarchyWatcher = null;
            }
            ad.getContainer().setOnHierarchyChangeListener(null);
        }
        detachWebView(true);
        ad = null;
    }

    public final boolean isAdvancedSupported() {
        // Message channels need API 23 (WebView.createWebMessageChannel). The WebView major
        // version is parsed from the device user agent and must be at least 85.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && WebViewUtils.getMajorVersion(DeviceInfo.INSTANCE.getUserAgent()) >= 85;
    }

    public final void scheduleTimeoutCheck() {
        // Runs after every script result, and does nothing while AdQualityManager reports idle or
        // no WebView is held.
        if (!AdQualityManager.INSTANCE.isIdle() && webView != null) {
            if (isAdvancedSupported())
                scheduleInjectionTask();
            else
                scheduleEntriesPoll(0);
            // Each call replaces timeoutTask with a new 2-second task that calls the listener's
            // onDestroy. Only destroy cancels it, and it can cancel only the most recent one.
            timeoutTask = AsyncExecutor.getInstance().scheduleInBackground(new SafeCallableTask(() -> {
                if (listener != null) {
                    listener.onDestroy();
                }
            }), 2, TimeUnit.SECONDS);
        }
    }

    public final void detachWebView(boolean closeChannel) {
        // The WebView's original clients are put back before the wrappers are released, so the
        // view keeps working after this controller lets go of it.
        ClassUtils.runOnMainThread(() -> {
            if (webViewClient != null) {
                if (webView != null) {
                    webView.setWebViewClient(webViewClient.getOriginalClient());
                }
                webViewClient.release();
                webViewClient = null;
            }
            if (webChromeClient != null) {
                if (webView != null) {
                    webView.setWebChromeClient(webChromeClient.getDelegate());
                }
                webChromeClient.release();
                webChromeClient = null;
            }

            if (webView == null) return;

            // When closeChannel is true and channels are supported, closeChannel clears the view;
            // otherwise the view is dropped here directly.
            if (closeChannel && isAdvancedSupported())
                closeChannel(null);
            else
                webView = null;
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public final void closePorts(@Nullable SafeCallableTask callback) {
        if (port != null) {
            port.setWebMessageCallback(null);
            try {
                // close can throw IllegalStateException when the port is already closed. That
                // exception is ignored, so the field is still nulled and replyPort is still
                // handled.
                port.close();
            } catch (IllegalStateException ignored) {}
            port = null;
        }
        if (replyPort != null) {
            try {
                replyPort.close();
            } catch (IllegalStateException ignored) {}
            replyPort = null;
        }
        if (callback != null) {
            AsyncExecutor.getInstance().executeOnMain(callback);
        }
    }

    public boolean injectIfReady(@NonNull WebView webView) {
        if (enabled.get() && !TextUtils.isEmpty(script))
            return startInjection(webView);
        return false;
    }

    public final void installAndRun(@NonNull WebView target) {
        ClassUtils.runOnMainThread(() -> {
            installClients(target);
            runScript();
        });
    }

    /**
     * Returns true when the candidate becomes the held view: always when no view was held, and
     * otherwise only if it differs by equals. Swapping detaches the old view's clients without
     * closing the channel and marks a reset as pending.
     */
    public final boolean setWebViewIfChanged(@Nullable WebView candidate) {
        if (candidate == null) return false;
        if (webView == null) {
            webView = candidate;
        } else {
            if (webView.equals(candidate)) return false;
            detachWebView(false);
            resetPending.set(true);
            webView = candidate;
        }
        return true;
    }

    public final void installClients(WebView view) {
        // WebView.getWebViewClient and getWebChromeClient exist only from API 26. On older devices
        // the script runs without wrapped clients, so no URL callbacks arrive.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            return;

        webViewClient = new WebViewClientWrapper(view.getWebViewClient(), clientCallback);
        view.setWebViewClient(webViewClient);

        webChromeClient = new ViewCallback(view.getWebChromeClient(), clientCallback);
        view.setWebChromeClient(webChromeClient);

    }

    public final void scheduleInjectionTask() {
        if (executor.isShutdown()) return;
        Future<?> future = executor.schedule(() -> ClassUtils.runOnMainThread(() -> {
            if (webView == null || !enabled.get() || resetPending.get()) return;
            final WebMessagePort[] ports = webView.createWebMessageChannel();
            // If the channel cannot be created yet, the whole task is retried after 100 ms.
            if (ports == null || ports.length < 2) {
                AsyncExecutor.getInstance().executeDelayedInBackground(new SafeCallableTask(this::scheduleInjectionTask), 100, TimeUnit.MILLISECONDS);
                return;
            }
            closePorts(null);

            port = ports[0];
            replyPort = ports[1];

            // The page answers through the transferred port
            WebMessage msg = new WebMessage("ge_request", new WebMessagePort[]{replyPort});
            webView.postWebMessage(msg, Uri.EMPTY);

            port.setWebMessageCallback(new PortMessageCallback(this), new ThreadSafeHandler(ThreadType.MAIN));
        }), 0, TimeUnit.MILLISECONDS);
        pendingTasks.add(future);
    }

    public final AdLinkListener clientCallback = new AdLinkListener() {
        @Override
        public void onUriResolved(@Nullable Uri uri) {
            if (uri != null) dispatchUrl(uri.toString());
        }

        @Override
        public void onUrlResolved(@Nullable String url) {
            dispatchUrl(url);
        }

        @Override
        public void onEventReceived(@Nullable SafeCallableTask chBack) {
            // Stops all work the way destroy does, but keeps the listener and the ad. chBack runs
            // on the main thread only after the channel is closed, or right away when there is no
            // channel to close.
            enabled.set(false);
            resetPending.set(true);
            for (int i = 0; i < pendingTasks.size(); i++) {
                if (pendingTasks.get(i) != null) {
                    pendingTasks.get(i).cancel(true);
                }
            }
            pendingTasks.clear();
            executor.shutdownNow();

            if (ad.getContainer() != null) {
                if (hierarchyWatcher != null) {
                    hierarchyWatcher.clearDelegate();
                    hierarchyWatcher = null;
                }
                ad.getContainer().setOnHierarchyChangeListener(null);
            }

            if (webView != null && isAdvancedSupported()) {
                closeChannel(chBack);
            } else {
                webView = null;
                if (chBack != null) {
                    AsyncExecutor.getInstance().executeOnMain(chBack);
                }
            }
        }

        @Override
        public void onDismissed() {
            // Releases the client wrappers without restoring the originals on the view, then
            // clears the listener and drops both the listener and the ad.
            if (webViewClient != null) {
                webViewClient.release();
                webViewClient = null;
            }

            if (webChromeClient != null) {
                webChromeClient.release();
                webChromeClient = null;
            }

            if (listener != null)
                listener.clearAll();

            listener = null;
            ad = null;
        }
    };


    public void bindAd(@NonNull AdResultHolder ad) {
        this.ad = ad;

        loadScript();

        if (AdFormat.BANNER == adFormat) {
            attachHierarchyWatcher();
            // The watcher is attached even when injection cannot start yet, so a WebView added
            // later still triggers it.
            if (!enabled.get() || script == null || ad.getContainer() == null) return;
            WebView wv = WebViewUtils.findWebView(ad.getContainer());
            if (wv != null) {
                notifyAdLoaded(wv);
                startInjection(wv);
            }
        }
    }

    public void resetForView(@Nullable WebView newWebView) {
        // Acts only when the controller is enabled and the view is non-null and differs from the
        // current one. reset clears pending tasks and counters before the new view is reported and
        // injected.
        if (isNewView(newWebView)) {
            reset(false);
            notifyAdLoaded(newWebView);
            injectIfReady(newWebView);
        }
    }

    public WebView getWebView() {
        return webView;
    }

    public boolean sendEntries(@NonNull Set<String> sources) {
        if (listener == null) return false;
        return listener.verifyResources(new WeakReference<>(webView), sources);
    }

    public boolean tryInjectView(@Nullable View view) {
        if (view != null && enabled.get() && !TextUtils.isEmpty(script)) {
            WebView wv = WebViewUtils.findWebView(view);
            return startInjection(wv);
        }
        return false;
    }

    public final boolean isNewView(@Nullable WebView newWebView) {
        return enabled.get() && newWebView != null && (webView == null || !webView.equals(newWebView));
    }

    public final void handleMessage(@Nullable final String rawData) {
        try {
            // Results are dropped once work has stopped, a reset is pending or no listener is
            // left. The finally block still schedules the timeout check after these early returns.
            if (webView == null || !enabled.get() || resetPending.get() || listener == null)
                return;
            // evaluateJavascript reports a null or undefined script result as the string "null".
            if (rawData == null || rawData.equalsIgnoreCase("null"))
                return;

            JSONObject jsonObject = new JSONObject(rawData);

            // A missing location becomes an empty string. The entries array, when present, is
            // verified on a background thread.
            String location = jsonObject.optString("location", "");

            listener.onScript(new WeakReference<>(webView), location);

            final JSONArray jsonArray = jsonObject.optJSONArray("entries");

            if (jsonArray != null) {
                AsyncExecutor.getInstance().executeInBackground(new SafeCallableTask(() -> {
                    if (listener != null) {
                        listener.verifyResourceArray(new WeakReference<>(webView), jsonArray);
                    }
                }));
            }

        } catch (JSONException e) {
            MibeFenLogger.reportException(e);
        } finally {
            scheduleTimeoutCheck();
        }
    }

    public final void notifyAdLoaded(Object target) {
        if (ad != null) ad.onAdLoaded(target);
        if (listener != null) listener.onStart();
    }

    public void refresh() {
        reset(true);
        loadScript();
        if (listener != null) listener.onResume();
        injectIfReady(webView);
    }


    public final boolean startInjection(WebView candidate) {
        if (!setWebViewIfChanged(candidate)) return false;
        // With retries enabled, the script waits for the document to have content, starting with
        // the first readiness delay; otherwise the clients and the script are installed at once.
        if (retryEnabled)
            scheduleInjection(candidate, 0, nextRetryDelay());
        else
            installAndRun(candidate);
        return true;
    }

    public final void reset(boolean clearScript) {
        if (clearScript) script = null;
        enabled.set(true);
        resetPending.set(false);

        for (int i = 0; i < pendingTasks.size(); i++) {
            pendingTasks.get(i).cancel(true);
        }
        pendingTasks.clear();

        delayStep = 0;
        retryCount = 0;
        if (listener != null) listener.onPause();
    }

    public final void runScript() {
        // A pending reset consumes this run: the flag is cleared and the script is not evaluated.
        if (resetPending.get()) {
            resetPending.set(false);
            return;
        }
        if (webView == null || !enabled.get()) return;

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.evaluateJavascript(script, new ValueCallbackWrapper<>(this::handleMessage));
    }

    public final void scheduleEntriesPoll(long delay) {
        if (executor.isShutdown())
            return;
        // Each poll evaluates window.getEntries() and, whatever the result, schedules the next
        // poll with nextDelay. Polling therefore repeats while a view is held and no stop or reset
        // is pending.
        Future<?> future = executor.schedule(() -> ClassUtils.runOnMainThread(() -> {
            try {
                if (webView == null || !enabled.get() || resetPending.get()) return;

                webView.evaluateJavascript("window.getEntries();", new ValueCallbackWrapper<>(jsonEntries -> {
                    if (!WebViewUtils.isBlank(jsonEntries) && enabled.get() && listener != null)
                        listener.onResourcesJson(new WeakReference<>(webView), jsonEntries);

                    scheduleEntriesPoll(nextDelay());

                }));
            } catch (Exception ignored) {}
        }), delay, TimeUnit.MILLISECONDS);
        pendingTasks.add(future);
    }

    public final void closeChannel(@Nullable final SafeCallableTask ch) {
        if (webView == null) return;

        // With no callback, the ports are closed and the view is dropped at once, so the posted
        // step finds webView null and returns. Only when a callback is given does the page's
        // window.closePort() run before the ports close and the callback is posted.
        if (ch == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            closePorts(null);
            webView = null;
        }

        ClassUtils.runOnMainThread(() -> {
            if (webView == null) return;

            webView.evaluateJavascript("window.closePort();", new ValueCallbackWrapper<>(r ->
                    AsyncExecutor.getInstance().executeInBackground(new SafeCallableTask(() -> {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            closePorts(ch);

                        webView = null;
                    }
            ))));
        });
    }

    // Waits until the document has content before injecting, retrying up to 20 times
    public final void scheduleInjection(@NonNull WebView webView, final int step, int delay) {
        // Steps 0 through 20 allow at most 21 checks; after that the injection is abandoned.
        if (webView == null || step > 20) return;

        if (executor.isShutdown()) return;
        Future<?> future = executor.schedule(() -> ClassUtils.runOnMainThread(() -> {
            // This webView is the parameter, not the field, so the check runs against the view the
            // task was scheduled for.
            if (!enabled.get() || webView == null || resetPending.get()) return;

            webView.evaluateJavascript(
                    "(document.head && document.head.childNodes.length > 0 || " +
                            "document.body && document.body.childNodes.length > 0)",
                    new ValueCallbackWrapper<>(readyStr -> {
                        // The boolean comes back as the string "true" or "false". Any other value
                        // counts as not ready and schedules the next step.
                        boolean ready = readyStr != null && readyStr.equalsIgnoreCase("true");
                        if (ready)
                            installAndRun(webView);
                        else
                            scheduleInjection(webView, step + 1, nextRetryDelay());
                    }));
        }), delay, TimeUnit.MILLISECONDS);
        pendingTasks.add(future);
    }

    public final int nextRetryDelay() {
        // Clamps to the last delay. For example, with a four-entry table the fifth call and every
        // later call return percentSteps[3].
        int idx = Math.min(retryCount, AdConstants.percentSteps.length - 1);
        retryCount++;
        return AdConstants.percentSteps[idx];
    }

    public final void dispatchUrl(@Nullable String url) {
        ClassUtils.runOnMainThread(() -> {
            if (url == null || !enabled.get() || webView == null) return;
            if (listener == null) return;

            // The URL is first reported through onScript with a null location, then verified as a
            // one-element set.
            listener.onScript(new WeakReference<>(webView), (String) null);

            Set<String> set = new HashSet<>();
            set.add(url);
            if (listener != null) {
                listener.verifyResources(new WeakReference<>(webView), set);
            }
        });
    }

    // The delay grows one step for every 20 polls
    public final long nextDelay() {
        // delayStep++ / 20L is integer division, so floor changes nothing. Calls 0–19 use index 0,
        // calls 20–39 use index 1, and past the end of the table the last entry is reused.
        int idx = Double.valueOf(Math.floor(delayStep++ / 20L)).intValue();
        return AdConstants.bannerSizes[Math.min(idx, AdConstants.bannerSizes.length - 1)];
    }

}

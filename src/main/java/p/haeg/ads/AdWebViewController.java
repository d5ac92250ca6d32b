/*
 * Declares control of an ad WebView. A caller attaches the view through a weak reference, with an
 * optional script, bid rules or options, sets a delay, a listener and a success callback, and
 * drives it with start, stop, refresh and release.
 */
package p.haeg.ads;

import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.List;

public interface AdWebViewController {

    void release();

    void setDelay(long delay);

    void loadUrl(@Nullable String url);

    void attachWebView(@Nullable WeakReference<WebView> webViewRef);

    void attachWebViewWithScript(@Nullable WeakReference<WebView> webViewRef, @Nullable String script);

    /**
     * Here the bid list and the task are required; the options variant below accepts a null task.
     */
    void attachWebViewWithRules(@Nullable WeakReference<WebView> webViewRef, @NonNull List<BidInfo> bidsList, @NonNull SafeCallableTask onAnonymousAdTrackedTask);

    void attachWebViewWithOptions(@Nullable WeakReference<WebView> webViewRef, @NonNull List<BidInfo> bidsList, boolean revenueOnly, boolean enableJsBridge, @Nullable SafeCallableTask onAnonymousAdTrackedTask);

    void setListener(@NonNull Stoppable stoppable);

    void setCallback(@NonNull ThreadSafeSet<String> successCallback);

    void start();

    void stop();

    void refresh();
}

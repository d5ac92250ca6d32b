/*
 * Declares the hooks a WebView-backed ad session exposes: script injection, resetting its WebView
 * client, dispatching a token URL to a WebView, checking a view against blocked tokens or a JSON
 * block list, and the lifecycle calls refreshRequest, onPause, release and clear.
 */
package p.haeg.ads;

import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.Set;

import org.json.JSONArray;

public interface WebViewBridge {
    void injectScript(@Nullable WeakReference<WebView> ad, @Nullable String c);


    void clear();

    void refreshRequest();

    void release();

    void onPause();

    void resetWebViewClient();

    void dispatchEvent(@NonNull WeakReference<WebView> webView,
                       @NonNull String tokenUrl);

    boolean hasBlockedView(@NonNull WeakReference<WebView> view,
                           @NonNull Set<String> tokens);

    boolean hasBlockedJson(@NonNull WeakReference<WebView> webView,
                           @NonNull JSONArray actualBlocks);

}

/*
 * Declares the hooks that WebViewAdController calls on its owner: the page location, the resource
 * entries (as a JSON text or array) and URLs a WebView gave, checked against the block lists, and
 * the lifecycle calls onStart (ad loaded), onResume (refresh), onPause (reset), onDestroy (timeout)
 * and clearAll (the WebView is gone).
 */
package p.haeg.ads;

import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.Set;

import org.json.JSONArray;

public interface WebViewBridge {
    void onScript(@Nullable WeakReference<WebView> ad, @Nullable String c);


    void clearAll();

    void onResume();

    void onDestroy();

    void onPause();

    void onStart();

    void onResourcesJson(@NonNull WeakReference<WebView> webView,
                       @NonNull String tokenUrl);

    boolean verifyResources(@NonNull WeakReference<WebView> view,
                           @NonNull Set<String> tokens);

    boolean verifyResourceArray(@NonNull WeakReference<WebView> webView,
                           @NonNull JSONArray actualBlocks);

}

/*
 * Callback contract of WebViewUrlVerifier: an autoplay URL was loaded, a view's URLs were blocked
 * from the cache, matched bids arrive (to block, with the SafeCallableTask that marks the ad
 * blocked; or to report), and block reasons arrive, optionally with the reported ones. Views arrive as
 * WeakReferences, so an implementation must handle a reference that has already been cleared.
 */
package p.haeg.ads;

import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdBlockReason;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Set;

public interface WebViewBlockListener {
        void onUrlLoaded(@Nullable String url);
        void onWebViewAttached(@Nullable WeakReference<WebView> view);
        void onBlockRules(@Nullable WeakReference<WebView> view, @NonNull List<BidInfo> results, @NonNull SafeCallableTask callback);
        void onBlockOptions(@Nullable WeakReference<WebView> view, @NonNull List<BidInfo> results, boolean isContainer, boolean isUrlBasedDetection);
        void onWebViewBlocked(@NonNull WeakReference<WebView> view, @NonNull Set<AdBlockReason> reasons);
        void onWebViewBlockedWithReasons(@NonNull WeakReference<WebView> view, @NonNull Set<AdBlockReason> reasons, @NonNull Set<AdBlockReason> excludeReasons);
    }

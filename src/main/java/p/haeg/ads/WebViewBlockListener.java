/*
 * Callback contract for web-view blocking: a URL was blocked, a view is ready, block results
 * arrive (either with a SafeCallableTask callback or with container and URL-based detection
 * flags), and block reasons arrive, optionally with a set of reasons to exclude. Views arrive as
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
        void onUrlBlocked(@Nullable String url);
        void onViewReady(@Nullable WeakReference<WebView> view);
        void onBlockResults(@Nullable WeakReference<WebView> view, @NonNull List<BlockResult> results, @NonNull SafeCallableTask callback);
        void onBlockResults(@Nullable WeakReference<WebView> view, @NonNull List<BlockResult> results, boolean isContainer, boolean isUrlBasedDetection);
        void onBlockReasons(@NonNull WeakReference<WebView> view, @NonNull Set<AdBlockReason> reasons);
        void onBlockReasons(@NonNull WeakReference<WebView> view, @NonNull Set<AdBlockReason> reasons, @NonNull Set<AdBlockReason> excludeReasons);
    }

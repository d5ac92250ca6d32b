package p.haeg.ads;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.mibefen.sdk.engine.AdBlockReason;

import java.lang.ref.WeakReference;
import java.util.Set;

/** The ad that a WebAdController watches: told when its WebView is blocked or reported, and when the watch ends. */
public interface BlockingCallback {
    void blockWebView(@NonNull WeakReference<WebView> webView, @NonNull Set<AdBlockReason> reasons);

    void blockWebViewWithReasons(@NonNull WeakReference<WebView> webView, @NonNull Set<AdBlockReason> reasons, @NonNull Set<AdBlockReason> reportReasons);

    void release();
}

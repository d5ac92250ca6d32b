/*
 * Wraps a WebView's chrome client so that an optional app-supplied client still receives every
 * callback, while the ad listener is told about page titles and before-unload URLs. Most overrides
 * call the framework default first, then forward the same arguments to the delegate when one is
 * set; onPermissionRequest and onConsoleMessage(ConsoleMessage) run the default only when no
 * delegate is set. For methods that return a value, the delegate's answer replaces the default one. After
 * release() both references are null, so later callbacks fall back to the framework defaults and
 * notify no one.
 */
package p.haeg.ads;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public class ViewCallback extends WebChromeClient {
    /**
     * The client that was installed before this wrapper; it may be null. Every override checks it
     * before forwarding.
     */
    public WebChromeClient delegate;
    /**
     * Receives the values that onJsBeforeUnload and onReceivedTitle report. It is cleared by
     * release().
     */
    public AdLinkListener listener;

    public WebChromeClient getDelegate() {
        return this.delegate;
    }

    /**
     * The listener is marked non-null, but every use still null-checks it, because release() sets
     * it to null.
     */
    public ViewCallback(@Nullable WebChromeClient webChromeClient, @NonNull AdLinkListener adLinkListener) {
        this.delegate = webChromeClient;
        this.listener = adLinkListener;
    }

    /**
     * Drops both references so the wrapper stops forwarding and reporting. The wrapper stays
     * installed and keeps answering with the framework defaults.
     */
    public void release() {
        this.delegate = null;
        this.listener = null;
    }

    @Override
    public void getVisitedHistory(ValueCallback<String[]> valueCallback) {
        super.getVisitedHistory(valueCallback);
        // The field is read once into a local, so the null check and the call act on the same
        // reference even if release() runs in between.
        WebChromeClient webChromeClient = this.delegate;
        if (webChromeClient != null) {
            webChromeClient.getVisitedHistory(valueCallback);
        }
    }

    @Override
    public void onCloseWindow(WebView webView) {
        super.onCloseWindow(webView);
        WebChromeClient webChromeClient = this.delegate;
        if (webChromeClient != null) {
            webChromeClient.onCloseWindow(webView);
        }
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceId) {
        super.onConsoleMessage(message, lineNumber, sourceId);
        WebChromeClient webChromeClient = this.delegate;
        if (webChromeClient != null) {
            webChromeClient.onConsoleMessage(message, lineNumber, sourceId);
        }
    }

    @Override
    public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message message) {
        // The default result is always computed, but it is returned only when no delegate is set.
        // With a delegate, its answer alone decides whether a window is created.
        boolean onCreateWindow = super.onCreateWindow(webView, isDialog, isUserGesture, message);
        WebChromeClient webChromeClient = this.delegate;
        if (webChromeClient != null) {
            return webChromeClient.onCreateWindow(webView, isDialog, isUserGesture, message);
        }
        return onCreateWindow;
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
        WebChromeClient webChromeClient = this.delegate;
        if (webChromeClient != null) {
            webChromeClient.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
        }
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        super.onGeolocationPermissionsHidePrompt();
        WebChromeClient webChromeClient = this.delegate;
        if (webChromeClient != null) {
            webChromeClient.onGeolocationPermissionsHidePrompt();
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        WebChromeClient webChromeClient = this.delegate;
        if (webChromeClient != null) {
            webChromeClient.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
        WebChromeClient webChromeClient = this.delegate;
        if (webChromeClient != null) {
            webChromeClient.onHideCustomView();
        }
    }

    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        boolean onJsAlert = super.onJsAlert(webView, url, message, jsResult);
        WebChromeClient webChromeClient = this.delegate;
        // Returns the delegate's result when there is one; otherwise it returns the default
        // captured above.
        return webChromeClient != null ? webChromeClient.onJsAlert(webView, url, message, jsResult) : onJsAlert;
    }

    @Override
    public boolean onJsBeforeUnload(WebView webView, String url, String message, JsResult jsResult) {
        boolean onJsBeforeUnload = super.onJsBeforeUnload(webView, url, message, jsResult);
        // The listener is told about the page URL before the delegate runs. This happens whatever
        // the delegate later returns.
        AdLinkListener adLinkListener = this.listener;
        if (adLinkListener != null) {
            adLinkListener.onUrlResolved(url);
        }
        WebChromeClient webChromeClient = this.delegate;
        // The boolean tells the WebView whether the dialog was handled. A delegate's answer
        // overrides the default.
        return webChromeClient != null ? webChromeClient.onJsBeforeUnload(webView, url, message, jsResult) : onJsBeforeUnload;
    }

    @Override
    public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
        boolean onJsConfirm = super.onJsConfirm(webView, url, message, jsResult);
        WebChromeClient webChromeClient = this.delegate;
        return webChromeClient != null ? webChromeClient.onJsConfirm(webView, url, message, jsResult) : onJsConfirm;
    }

    @Override
    public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
        boolean onJsPrompt = super.onJsPrompt(webView, url, message, defaultValue, jsPromptResult);
        WebChromeClient webChromeClient = this.delegate;
        return webChromeClient != null ? webChromeClient.onJsPrompt(webView, url, message, defaultValue, jsPromptResult) : onJsPrompt;
    }

    @Override
    public boolean onJsTimeout() {
        boolean onJsTimeout = super.onJsTimeout();
        WebChromeClient webChromeClient = this.delegate;
        return webChromeClient != null ? webChromeClient.onJsTimeout() : onJsTimeout;
    }

    /**
     * Marked as needing API 21 because PermissionRequest and this callback only exist from that
     * level on.
     */
    @Override
    @RequiresApi(api = 21)
    public void onPermissionRequest(PermissionRequest permissionRequest) {
        WebChromeClient webChromeClient = this.delegate;
        if (webChromeClient != null) {
            webChromeClient.onPermissionRequest(permissionRequest);
        } else {
            super.onPermissionRequest(permissionRequest);
        }
    }

    @Override
    @RequiresApi(api = 21)
    public void onPermissionRequestCanceled(PermissionRequest permissionRequest) {
        super.onPermissionRequestCanceled(permissionRequest);
        WebChromeClient webChromeClient = this.delegate;
        if (webChromeClient != null) {
            webChromeClient.onPermissionRequestCanceled(permissionRequest);
        }
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
        WebChromeClient webChromeClient = this.delegate;
        if (webChromeClient != null) {
            webChromeClient.onProgressChanged(webView, newProgress);
        }
    }

    @Override
    public void onReceivedIcon(WebView webView, Bitmap bitmap) {
        super.onReceivedIcon(webView, bitmap);
        WebChromeClient webChromeClient = this.delegate;
        if (webChromeClient != null) {
            webChromeClient.onReceivedIcon(webView, bitmap);
        }
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        // The page title, not a URL, is what gets passed to onUrlResolved here. The listener is
        // called before the delegate sees the title.
        AdLinkListener adLinkListener = this.listener;
        if (adLinkListener != null) {
            adLinkListener.onUrlResolved(title);
        }
        WebChromeClient webChromeClient = this.delegate;
        if (webChromeClient != null) {
            webChromeClient.onReceivedTitle(webView, title);
        }
    }

    @Override
    public void onReceivedTouchIconUrl(WebView webView, String url, boolean precomposed) {
        super.onReceivedTouchIconUrl(webView, url, precomposed);
        WebChromeClient webChromeClient = this.delegate;
        if (webChromeClient != null) {
            webChromeClient.onReceivedTouchIconUrl(webView, url, precomposed);
        }
    }

    @Override
    public void onRequestFocus(WebView webView) {
        super.onRequestFocus(webView);
        WebChromeClient webChromeClient = this.delegate;
        if (webChromeClient != null) {
            webChromeClient.onRequestFocus(webView);
        }
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
        super.onShowCustomView(view, customViewCallback);
        WebChromeClient webChromeClient = this.delegate;
        if (webChromeClient != null) {
            webChromeClient.onShowCustomView(view, customViewCallback);
        }
    }

    @Override
    @RequiresApi(api = 21)
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // As with the other boolean callbacks, a present delegate decides alone whether the file
        // chooser was handled.
        boolean onShowFileChooser = super.onShowFileChooser(webView, valueCallback, fileChooserParams);
        WebChromeClient webChromeClient = this.delegate;
        if (webChromeClient != null) {
            return webChromeClient.onShowFileChooser(webView, valueCallback, fileChooserParams);
        }
        return onShowFileChooser;
    }

    @Override
    @Nullable
    public Bitmap getDefaultVideoPoster() {
        // The framework poster is fetched even when a delegate will replace it. A null from the
        // delegate is returned as is, with no fallback to the default.
        Bitmap defaultVideoPoster = super.getDefaultVideoPoster();
        WebChromeClient webChromeClient = this.delegate;
        return webChromeClient != null ? webChromeClient.getDefaultVideoPoster() : defaultVideoPoster;
    }

    @Override
    @Nullable
    public View getVideoLoadingProgressView() {
        // A delegate's view, including null, always wins over the default progress view.
        View videoLoadingProgressView = super.getVideoLoadingProgressView();
        WebChromeClient webChromeClient = this.delegate;
        return webChromeClient != null ? webChromeClient.getVideoLoadingProgressView() : videoLoadingProgressView;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // The delegate's answer replaces the default; the default, which itself reaches the
        // three-argument onConsoleMessage overload, runs only when no delegate is set.
        WebChromeClient webChromeClient = this.delegate;
        return webChromeClient != null ? webChromeClient.onConsoleMessage(consoleMessage) : super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback customViewCallback) {
        // This overload carries the requested orientation and is forwarded with it unchanged.
        super.onShowCustomView(view, requestedOrientation, customViewCallback);
        WebChromeClient webChromeClient = this.delegate;
        if (webChromeClient != null) {
            webChromeClient.onShowCustomView(view, requestedOrientation, customViewCallback);
        }
    }
}

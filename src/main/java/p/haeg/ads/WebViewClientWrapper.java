/*
 * Wraps an ad WebView's client: the client that was installed before still receives every callback
 * and its answers win, while the ad listener is told each URL that the page loads or navigates to.
 * The twin of ViewCallback, which wraps the chrome client. After release() both references are
 * null: the wrapper stays installed, answers with the framework defaults and tells no one.
 */
package p.haeg.ads;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class WebViewClientWrapper extends WebViewClient {
    public WebViewClient originalClient;
    public AdLinkListener listener;

    public WebViewClientWrapper(@Nullable WebViewClient originalClient, @NonNull AdLinkListener listener) {
        this.originalClient = originalClient;
        this.listener = listener;
    }

    @Nullable
    public WebViewClient getOriginalClient() {
        return originalClient;
    }

    public void release() {
        originalClient = null;
        listener = null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        AdLinkListener l = listener;
        if (l != null && request != null) l.onUriResolved(request.getUrl());
        WebViewClient client = originalClient;
        return client != null ? client.shouldOverrideUrlLoading(view, request) : super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        AdLinkListener l = listener;
        if (l != null) l.onUrlResolved(url);
        WebViewClient client = originalClient;
        return client != null ? client.shouldOverrideUrlLoading(view, url) : super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        AdLinkListener l = listener;
        if (l != null) l.onUrlResolved(url);
        WebViewClient client = originalClient;
        if (client != null) client.onPageStarted(view, url, favicon);
        else super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        AdLinkListener l = listener;
        if (l != null) l.onUrlResolved(url);
        WebViewClient client = originalClient;
        if (client != null) client.onLoadResource(view, url);
        else super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        WebViewClient client = originalClient;
        if (client != null) client.onPageFinished(view, url);
        else super.onPageFinished(view, url);
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        WebViewClient client = originalClient;
        if (client != null) client.onPageCommitVisible(view, url);
        else super.onPageCommitVisible(view, url);
    }

    @Override
    @Nullable
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        WebViewClient client = originalClient;
        return client != null ? client.shouldInterceptRequest(view, request) : super.shouldInterceptRequest(view, request);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        WebViewClient client = originalClient;
        if (client != null) client.onReceivedError(view, request, error);
        else super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        WebViewClient client = originalClient;
        if (client != null) client.onReceivedHttpError(view, request, errorResponse);
        else super.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        WebViewClient client = originalClient;
        if (client != null) client.onFormResubmission(view, dontResend, resend);
        else super.onFormResubmission(view, dontResend, resend);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        WebViewClient client = originalClient;
        if (client != null) client.doUpdateVisitedHistory(view, url, isReload);
        else super.doUpdateVisitedHistory(view, url, isReload);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        WebViewClient client = originalClient;
        if (client != null) client.onReceivedSslError(view, handler, error);
        else super.onReceivedSslError(view, handler, error);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        WebViewClient client = originalClient;
        if (client != null) client.onReceivedHttpAuthRequest(view, handler, host, realm);
        else super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        WebViewClient client = originalClient;
        return client != null ? client.shouldOverrideKeyEvent(view, event) : super.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        WebViewClient client = originalClient;
        if (client != null) client.onScaleChanged(view, oldScale, newScale);
        else super.onScaleChanged(view, oldScale, newScale);
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        // The page is gone with its renderer: the watch of this WebView ends.
        AdLinkListener l = listener;
        if (l != null) l.onDismissed();
        WebViewClient client = originalClient;
        return client != null ? client.onRenderProcessGone(view, detail) : super.onRenderProcessGone(view, detail);
    }
}

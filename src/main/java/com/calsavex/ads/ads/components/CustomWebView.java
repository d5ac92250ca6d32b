/*
 * The web view of HTML ads: relays page events, passes SSL errors to the ad as (error, url) and clicked links to the
 * external-URL listener; enableMraid adds the MRAID bridge and the page script that defines `mraid` over it and the
 * `mraidController` through which the ad triggers events.
 */
package com.calsavex.ads.ads.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calsavex.ads.Controller;

import java.util.ArrayList;
import java.util.List;

public class CustomWebView extends SafeWebView {
    public interface PageErrorListener {
        void onPageError();
    }

    public interface PageStartedListener {
        void onPageStarted();
    }

    public interface PageFinishedListener {
        void onPageFinished();
    }

    public interface ExternalUrlClickListener {
        void onExternalUrlClick(String url);
    }

    /** Defines `mraid` over the bridge object and `mraidController`, which dispatches the SDK's events. */
    static final String MRAID_SCRIPT = "<script type=\"text/javascript\">(function(){"
            + "var b=window.mraidBridge,l={};"
            + "window.mraidController={triggerEvent:function(e,a){(l[e]||[]).forEach(function(f){f.apply(null,a);});}};"
            + "window.mraid={getVersion:function(){return b.getVersion();},getState:function(){return b.getState();},"
            + "getPlacementType:function(){return b.getPlacementType();},isViewable:function(){return b.isViewable();},"
            + "addEventListener:function(e,f){(l[e]=l[e]||[]).push(f);},"
            + "removeEventListener:function(e,f){l[e]=(l[e]||[]).filter(function(g){return g!==f;});},"
            + "open:function(u){b.open(u);},close:function(){b.close();},playVideo:function(u){b.playVideo(u);},"
            + "supports:function(f){return b.supports(f);},useCustomClose:function(c){b.useCustomClose(c);},"
            + "getMaxSize:function(){return JSON.parse(b.getMaxSize());},getScreenSize:function(){return JSON.parse(b.getScreenSize());},"
            + "getCurrentPosition:function(){return JSON.parse(b.getCurrentPosition());},"
            + "getDefaultPosition:function(){return JSON.parse(b.getDefaultPosition());},"
            + "setOrientationProperties:function(p){b.setOrientationProperties(JSON.stringify(p));},"
            + "getOrientationProperties:function(){return JSON.parse(b.getOrientationProperties());}};"
            + "})();</script>";

    private final List<PageErrorListener> pageErrorListeners = new ArrayList<>();
    private final List<PageStartedListener> pageStartedListeners = new ArrayList<>();
    private final List<PageFinishedListener> pageFinishedListeners = new ArrayList<>();
    private ExternalUrlClickListener externalUrlClickListener;
    private MraidAdController.MraidAd mraidAd;

    public CustomWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                for (PageStartedListener listener : new ArrayList<>(pageStartedListeners)) listener.onPageStarted();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                for (PageFinishedListener listener : new ArrayList<>(pageFinishedListeners)) listener.onPageFinished();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    for (PageErrorListener listener : new ArrayList<>(pageErrorListeners)) listener.onPageError();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
                if (mraidAd != null) mraidAd.logSslError(String.valueOf(error.getPrimaryError()), error.getUrl());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (externalUrlClickListener != null) externalUrlClickListener.onExternalUrlClick(request.getUrl().toString());
                return true;
            }
        });
    }

    public void addPageErrorListener(PageErrorListener listener) { pageErrorListeners.add(listener); }

    public void addPageStartedListener(PageStartedListener listener) { pageStartedListeners.add(listener); }

    public void addPageFinishedListener(PageFinishedListener listener) { pageFinishedListeners.add(listener); }

    public void setExternalUrlClickListener(ExternalUrlClickListener listener) { externalUrlClickListener = listener; }

    public void enableMraid(MraidAdController.MraidAd ad) {
        mraidAd = ad;
        addJavascriptInterface(new MraidAdController(new Handler(Looper.getMainLooper()), ad), "mraidBridge");
    }

    /** Loads the ad's markup with the MRAID script (and the measurement script when measurement is on). */
    public void loadMarkup(String html) {
        String page = mraidAd != null ? MRAID_SCRIPT + html : html;
        if (Controller.getInstance().getOpenMeasurementEnabled()) page = OmController.getInstance().injectScriptContentIntoHtml(page);
        loadDataWithBaseURL(Controller.getApiUrl(), page, "text/html", "utf-8", null);
    }
}

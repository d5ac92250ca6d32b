// Stand-in for the Google Mobile Ads SDK: no ad server here; requests are answered by MobileAdsStandIn with a plain placeholder ad or no fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A banner view: a filled request renders its creative in a WebView child, under a labelled placeholder. */
public class AdView extends FrameLayout {
    private AdListener adListener;
    private String adUnitId;
    private AdSize adSize;
    private OnPaidEventListener onPaidEventListener;
    private boolean destroyed;
    private org.json.JSONObject creative;

    public AdView(Context context) { super(context); }

    public AdListener getAdListener() { return adListener; }
    public void setAdListener(AdListener listener) { adListener = listener; }
    public String getAdUnitId() { return adUnitId; }
    public void setAdUnitId(String id) { adUnitId = id; }
    public AdSize getAdSize() { return adSize; }
    public void setAdSize(AdSize size) { adSize = size; }
    public void setOnPaidEventListener(OnPaidEventListener listener) { onPaidEventListener = listener; }
    /** Present once a fill's placeholder shows. */
    public ResponseInfo getResponseInfo() { return getChildCount() > 0 ? ResponseInfo.ownFill() : null; }
    public OnPaidEventListener getOnPaidEventListener() { return onPaidEventListener; }
    boolean isDestroyed() { return destroyed; }

    public void loadAd(AdRequest request) {
        if (adSize == null) throw new IllegalStateException("The ad size must be set before loadAd is called.");
        if (MediationStandIn.loadBanner(this, adUnitId)) return;
        MobileAdsStandIn.serve(adUnitId, request, new MobileAdsStandIn.Answer() {
            @Override public void onFill() {
                if (destroyed) return;
                removeAllViews();
                creative = MobileAdsStandIn.creative();
                WebView page = new WebView(getContext());
                String base = "https://" + MobileAdsStandIn.creativeDomain + "/";
                page.loadDataWithBaseURL(base, creative.optString("adm"), "text/html", "utf-8", null);
                addView(page, new LayoutParams(adSize.getWidthInPixels(getContext()), adSize.getHeightInPixels(getContext()), Gravity.CENTER));
                TextView label = new TextView(getContext());
                label.setText("Ad");
                label.setGravity(Gravity.CENTER);
                label.setTextColor(Color.BLACK);
                label.setBackgroundColor(Color.rgb(255, 213, 79));
                addView(label, new LayoutParams(adSize.getWidthInPixels(getContext()), adSize.getHeightInPixels(getContext()), Gravity.CENTER));
                if (adListener != null) adListener.onAdLoaded();
                MobileAdsStandIn.reportImpression(onPaidEventListener);
                // as a real WebView does, the page then loads through the client installed by then: its start, its image, its end
                new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> {
                    WebViewClient client = page.getWebViewClient();
                    if (client == null) return; // no client: nothing hears the page load
                    client.onPageStarted(page, base, null);
                    client.onLoadResource(page, base + "banner.png");
                    client.onPageFinished(page, base);
                }, 1000);
            }

            @Override public void onError(LoadAdError error) {
                if (!destroyed && adListener != null) adListener.onAdFailedToLoad(error);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}

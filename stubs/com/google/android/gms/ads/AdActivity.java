// Stand-in for the Google Mobile Ads SDK: no ad server here; requests are answered by MobileAdsStandIn with a plain placeholder ad or no fill.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The activity that full-screen ads show in: the ad's WebView with the creative, under a labelled bar that closes
 * the ad when tapped. Finishing it, by that tap or from outside, dismisses the ad.
 */
public class AdActivity extends Activity {
    private static Showing next;
    private Showing showing;

    private static final class Showing {
        final String label;
        final WebView page;
        final FullScreenContentCallback callback;
        final OnPaidEventListener paidListener;
        boolean impressed;

        Showing(String label, WebView page, FullScreenContentCallback callback, OnPaidEventListener paidListener) {
            this.label = label;
            this.page = page;
            this.callback = callback;
            this.paidListener = paidListener;
        }
    }

    /** A WebView with the creative's markup, as a full-screen ad renders it when it loads. */
    public static WebView render(android.content.Context context, String markup) {
        WebView page = new WebView(context);
        page.loadDataWithBaseURL("https://" + MobileAdsStandIn.creativeDomain + "/", markup, "text/html", "utf-8", null);
        return page;
    }

    /** Starts the activity over the given one, showing the ad's WebView. */
    public static void show(Activity from, String label, WebView page, FullScreenContentCallback callback, OnPaidEventListener paidListener) {
        next = new Showing(label, page, callback, paidListener);
        from.startActivity(new Intent(from, AdActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showing = next;
        next = null;
        if (showing == null) return;
        FrameLayout root = new FrameLayout(this);
        WebView page = showing.page;
        if (page.getParent() != null) ((android.view.ViewGroup) page.getParent()).removeView(page);
        root.addView(page, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        TextView label = new TextView(this);
        label.setText(showing.label);
        label.setTextSize(32);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(Color.rgb(21, 101, 192));
        label.setOnClickListener(v -> finish());
        root.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        setContentView(root);
    }

    /** The ad counts as shown once its activity is in front, when the resume has ended. */
    @Override
    protected void onResume() {
        super.onResume();
        if (showing == null || showing.impressed) return;
        showing.impressed = true;
        Showing shown = showing;
        getWindow().getDecorView().post(() -> {
            if (shown.callback != null) shown.callback.onAdShowedFullScreenContent();
            MobileAdsStandIn.reportImpression(shown.paidListener);
            // once shown, the page loads its image through the client installed by then, from the creatives' host of now
            android.webkit.WebViewClient client = shown.page.getWebViewClient();
            if (client == null) return;
            String base = "https://" + MobileAdsStandIn.creativeDomain + "/";
            client.onPageStarted(shown.page, base, null);
            client.onLoadResource(shown.page, base + "banner.png");
            client.onPageFinished(shown.page, base);
        });
    }

    @Override
    public void finish() {
        super.finish();
        Showing closed = showing;
        showing = null;
        if (closed != null && closed.callback != null) closed.callback.onAdDismissedFullScreenContent();
    }
}

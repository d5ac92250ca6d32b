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
 * The activity that full-screen ads show in: the creative's markup in a WebView, under a labelled bar that closes
 * the ad when tapped. Finishing it, by that tap or from outside, dismisses the ad.
 */
public class AdActivity extends Activity {
    private static Showing next;
    private Showing showing;

    private static final class Showing {
        final String label;
        final String markup;
        final FullScreenContentCallback callback;
        final OnPaidEventListener paidListener;
        boolean impressed;

        Showing(String label, String markup, FullScreenContentCallback callback, OnPaidEventListener paidListener) {
            this.label = label;
            this.markup = markup;
            this.callback = callback;
            this.paidListener = paidListener;
        }
    }

    /** Starts the activity over the given one, showing the ad's markup. */
    public static void show(Activity from, String label, String markup, FullScreenContentCallback callback, OnPaidEventListener paidListener) {
        next = new Showing(label, markup, callback, paidListener);
        from.startActivity(new Intent(from, AdActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showing = next;
        next = null;
        if (showing == null) return;
        FrameLayout root = new FrameLayout(this);
        WebView page = new WebView(this);
        page.loadDataWithBaseURL("https://" + MobileAdsStandIn.creativeDomain + "/", showing.markup, "text/html", "utf-8", null);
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

// Stand-in for the Google Mobile Ads SDK: no ad server here; requests are answered by MobileAdsStandIn with a plain placeholder ad or no fill.
package com.google.android.gms.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/** Shows a full-screen ad as a labelled view over the activity's content; a tap closes it. Each ad shows once. */
public final class FullScreenPlaceholder {
    private final String label;
    private boolean shown;

    public FullScreenPlaceholder(String label) { this.label = label; }

    public void show(Activity activity, FullScreenContentCallback callback, OnPaidEventListener paidListener) {
        if (shown) {
            if (callback != null) callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown.", MobileAdsStandIn.DOMAIN));
            return;
        }
        shown = true;
        ViewGroup content = activity.findViewById(android.R.id.content);
        TextView view = new TextView(activity);
        view.setText(label);
        view.setTextSize(32);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(21, 101, 192));
        view.setOnClickListener(v -> {
            content.removeView(view);
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
        content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (callback != null) callback.onAdShowedFullScreenContent();
        MobileAdsStandIn.reportImpression(paidListener);
    }
}

/*
 * Wraps the banner ad fetched for one request in a centered RelativeLayout that a host can add to
 * its own layout. getContainedView builds the wrapper on first use through createBanner.
 * createBanner pulls the ad unit from the placement by request id, has loadAd render it once, then
 * sizes its view. The wrapper is cached in containerLayout, so later calls return the same
 * instance.
 */
package com.calsavex.ads.containers;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.calsavex.ads.Placement;
import com.calsavex.ads.ads.AdUnit;
import com.calsavex.ads.ads.Banner;

public class BannerAdContainer {
    public AdUnit adUnit;
    public View adView;
    public Context context;
    public String requestId;
    public Placement placement;
    public RelativeLayout containerLayout;

    public BannerAdContainer(Context context, Placement placement, String requestId) {
        this.context = context;
        this.requestId = requestId;
        this.placement = placement;
    }

    /**
     * Errors from rendering or from the Banner cast are only logged. Because adUnit is assigned
     * before rendering, it can be non-null while adView is still null.
     */
    public final void loadAd(AdUnit adUnit) {
        if (adUnit != null) {
            this.adUnit = adUnit;
            try {
                if (!this.adUnit.hasBeenRendered()) {
                    this.adUnit.render(this.context);
                }
                adView = ((Banner) this.adUnit).getView();
            } catch (Exception e) {
                Log.e(this.getClass().getSimpleName(), e.getLocalizedMessage());
            }
        }
    }

    public void createBanner() {
        try {
            // Any failure along the placement, request or provider chain ends the build with
            // containerLayout still null, so the next getContainedView call tries again.
            loadAd(placement.getAdRequestById(requestId).getAdProvider().getAd());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        if (adUnit == null || adView == null) {
            return;
        }

        // Missing dimensions fall back to 320 by 50 before conversion with getPxToDp. A reported
        // width of 0 therefore becomes 320 and is then converted.
        int width = adUnit.getWidth() != 0 ? adUnit.getWidth() : 320;
        width = AdUnit.getPxToDp(width);
        int height = adUnit.getHeight() != 0 ? adUnit.getHeight() : 50;
        height = AdUnit.getPxToDp(height);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                width,
                height
        );
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        adView.setLayoutParams(layoutParams);

        containerLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        containerLayout.setLayoutParams(containerParams);

        // A view can have only one parent, so the ad view is detached from any earlier parent
        // first; otherwise addView would throw IllegalStateException.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        containerLayout.addView(adView);
    }

    @Nullable
    public View getContainedView() {
        // Returns null when the build failed, as the Nullable annotation signals.
        if (containerLayout == null) {
            createBanner();
        }
        return containerLayout;
    }
}

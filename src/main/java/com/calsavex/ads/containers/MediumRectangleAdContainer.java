/*
 * Wraps the medium-rectangle ad for one request in a centered RelativeLayout for a host to place.
 * getContainedView builds the wrapper on first use through createMediumRectangle.
 * createMediumRectangle fetches the ad from the placement, has loadAd render it once and take its
 * view, then sizes the view and moves it into the new wrapper. The wrapper is kept in
 * containerLayout and returned on later calls.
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
import com.calsavex.ads.ads.MediumRectangle;
import com.calsavex.ads.exceptions.DioSdkException;

public class MediumRectangleAdContainer {
    public AdUnit adUnit;
    public View adView;
    public Context context;
    public String requestId;
    public Placement placement;
    public RelativeLayout containerLayout;

    public MediumRectangleAdContainer(Context context, Placement placement, String requestId) {
        this.context = context;
        this.requestId = requestId;
        this.placement = placement;
    }

    /**
     * A unit of any other type is rejected with an exception, which createMediumRectangle catches.
     * Errors while rendering or getting the view are only logged and leave adView unset.
     */
    public final void loadAd(AdUnit adUnit) throws DioSdkException {
        if (adUnit != null) {
            if (!(adUnit instanceof MediumRectangle)) {
                throw new DioSdkException("Cannot load ad, current ad unit is not a MediumRectangle");
            }
            this.adUnit = adUnit;
            try {
                if (!this.adUnit.hasBeenRendered()) {
                    this.adUnit.render(this.context);
                }
                adView = ((MediumRectangle) this.adUnit).getView();
            } catch (Exception e) {
                Log.e(this.getClass().getSimpleName(), e.getLocalizedMessage());
            }
        }
    }

    public void createMediumRectangle() {
        try {
            // Any failure while fetching or loading ends the build with containerLayout null, so
            // getContainedView returns null this time and retries on its next call.
            loadAd(placement.getAdRequestById(requestId).getAdProvider().getAd());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        if (adUnit == null || adView == null) {
            return;
        }

        // Missing sizes fall back to 300 by 250 before the getPxToDp conversion, so a reported
        // height of 0 becomes 250 and is then converted.
        int width = adUnit.getWidth() != 0 ? adUnit.getWidth() : 300;
        width = AdUnit.getPxToDp(width);
        int height = adUnit.getHeight() != 0 ? adUnit.getHeight() : 250;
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

        // The ad view can have only one parent, so it is removed from any previous parent before
        // being added to this wrapper; otherwise addView would throw IllegalStateException.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        containerLayout.addView(adView);
    }

    @Nullable
    public View getContainedView() {
        if (containerLayout == null) {
            createMediumRectangle();
        }
        return containerLayout;
    }
}

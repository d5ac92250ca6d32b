/*
 * Binds an in-feed ad for one request into a host ViewGroup. bindTo fetches the ad unit from the
 * placement by request id, and loadAd renders it once and takes its view. bindTo then picks a size
 * from the in-feed placement settings and moves the ad view into the host. The bound flag makes
 * any later bindTo call a no-op once the view has been added.
 */
package com.calsavex.ads.containers;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.calsavex.ads.Controller;
import com.calsavex.ads.InfeedPlacement;
import com.calsavex.ads.Placement;
import com.calsavex.ads.ads.AdUnit;
import com.calsavex.ads.ads.supers.InfeedAdInterface;
import com.calsavex.ads.ads.supers.VideoAd;
import com.calsavex.ads.exceptions.AdViewException;
import com.calsavex.ads.exceptions.DioSdkException;
import com.calsavex.ads.exceptions.DioSdkInternalException;

public class InfeedAdContainer {
    public AdUnit adUnit;
    public View adView;
    public boolean bound;
    public Context context;
    public String requestId;
    public Placement placement;

    public InfeedAdContainer(Context context, Placement placement, String requestId) {
        this.context = context;
        this.requestId = requestId;
        this.placement = placement;
        this.bound = false;
    }

    public static RelativeLayout getAdView(@NonNull Context context) {
        RelativeLayout layout = new RelativeLayout(context);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        return layout;
    }

    /**
     * Non-infeed units are refused with an exception before any field changes. Render and view
     * errors are only logged, so adUnit may be set while adView stays null, which bindTo treats as
     * nothing to show.
     */
    public final void loadAd(AdUnit adUnit) throws DioSdkException {
        if (adUnit != null) {
            if (!(adUnit instanceof InfeedAdInterface)) {
                throw new DioSdkException("trying to load a non-infeed ad as infeed");
            }
            this.adUnit = adUnit;
            try {
                if (this.adUnit.hasBeenRendered() == false) {
                    this.adUnit.render(this.context);
                }
                adView = ((InfeedAdInterface) this.adUnit).getView();
            } catch (DioSdkInternalException e) {
                Log.e(getClass().getSimpleName(), e.getLocalizedMessage());
            } catch (AdViewException e) {
                Log.e(getClass().getSimpleName(), "Player is not defined");
            }
        }
    }

    public void bindTo(ViewGroup viewGroup) {
        if (bound) {
            return;
        }
        try {
            loadAd(placement.getAdRequestById(requestId).getAdProvider().getAd());
        } catch (DioSdkException e) {
            // A load failure is logged rather than thrown, and bound stays false so a later bindTo
            // call can retry.
            Log.e(getClass().getSimpleName(), e.getLocalizedMessage());
        }

        if (adUnit == null || adView == null) {
            return;
        }

        // These casts require the placement to be an InfeedPlacement; any other type raises
        // ClassCastException here.
        boolean fullWidth = ((InfeedPlacement) placement).isFullWidth();
        boolean widthFree = ((InfeedPlacement) placement).isFrameless();
        // Width and height fall back to 300 and 250. They matter only in the full-width branch,
        // because the other branch always uses a fixed 300 by 250 box.
        int width = adUnit.getWidth() != 0 ? adUnit.getWidth() : 300;
        int height = adUnit.getHeight() != 0 ? adUnit.getHeight() : 250;

        RelativeLayout.LayoutParams layoutParams;
        if (fullWidth) {
            int screenWidth = Controller.getInstance().deviceDescriptor.getPxWidth();
            // A frameless video keeps its own aspect ratio; every other case uses a height of five
            // sixths of the width. For example, a 640 by 360 video gives a ratio of 0.5625, so a
            // 1080 px wide screen yields a height of 607 px after the int cast.
            float ratio = widthFree && adUnit instanceof VideoAd ? (float) height / (float) width : 0.8333333f;
            layoutParams = new RelativeLayout.LayoutParams(
                    screenWidth,
                    (int) (screenWidth * ratio)
            );
        } else {
            // Outside full width, the size is a 300 by 250 box converted through getPxToDp,
            // whatever size the ad reports.
            int w = AdUnit.getPxToDp(300);
            int h = AdUnit.getPxToDp(250);

            layoutParams = new RelativeLayout.LayoutParams(
                    w,
                    h
            );
        }

        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        adView.setLayoutParams(layoutParams);

        layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The host's own params are replaced so it spans its parent's width and wraps the ad's
        // height.
        viewGroup.setLayoutParams(layoutParams);

        ViewGroup vg = (ViewGroup) adView.getParent();
        // The ad view may still be attached to an earlier parent and must be detached before it
        // can be added here.
        if (vg != null) {
            vg.removeView(adView);
        }
        viewGroup.addView(adView);
        bound = true;
    }
}

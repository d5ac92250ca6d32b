/*
 * Places an in-feed style ad for a headline slot into a host ViewGroup. bindTo fetches the ad for
 * the request id from the placement, and loadAd renders it once and takes its view. The view is
 * then wrapped in a full-width RelativeLayout with a fixed id and added to the host. The bound
 * flag, set only after a successful add, limits binding to once per instance.
 */
package com.calsavex.ads.containers;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calsavex.ads.Placement;
import com.calsavex.ads.R;
import com.calsavex.ads.ads.AdUnit;
import com.calsavex.ads.ads.supers.InfeedAdInterface;
import com.calsavex.ads.exceptions.AdViewException;
import com.calsavex.ads.exceptions.DioSdkException;
import com.calsavex.ads.exceptions.DioSdkInternalException;

public class HeadlineAdContainer {
    public AdUnit adUnit;
    public View adView;
    public boolean bound;
    public Context context;
    public String requestId;
    public Placement placement;

    public HeadlineAdContainer(Context context, Placement placement, String requestId) {
        this.context = context;
        this.requestId = requestId;
        this.placement = placement;
        this.bound = false;
    }

    /**
     * The wrapper takes the full parent width and wraps the height of the ad view.
     */
    public static RelativeLayout getAdView(Context context) {
        RelativeLayout layout = new RelativeLayout(context);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        return layout;
    }

    /**
     * Any unit that does not implement InfeedAdInterface is rejected with an exception before any
     * field changes. Render and view errors are only logged, which leaves adView unset.
     */
    public final void loadAd(AdUnit adUnit) throws DioSdkException {
        if (adUnit != null) {
            if (!(adUnit instanceof InfeedAdInterface)) {
                throw new DioSdkException("trying to load a non-infeed ad as infeed or headline");
            }
            this.adUnit = adUnit;
            try {
                if (this.adUnit.hasBeenRendered() == false) {
                    this.adUnit.render(this.context);
                }
                adView = ((InfeedAdInterface) this.adUnit).getView();
            } catch (DioSdkInternalException e) {
                Log.e("HeadlineContainer", e.getLocalizedMessage());
            } catch (AdViewException e) {
                Log.e("HeadlineContainer", "Cannot get ad view.");
                e.printStackTrace();
            }
        }
    }

    public void bindTo(ViewGroup viewGroup) {
        if (bound) {
            return;
        }
        try {
            // A load error is only logged. The null checks below then stop the bind, and since
            // bound stays false, a later call retries.
            loadAd(placement.getAdRequestById(requestId).getAdProvider().getAd());
        } catch (DioSdkException e) {
            Log.e(getClass().getSimpleName(), e.getLocalizedMessage());
        }

        if (adUnit == null || adView == null) {
            return;
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The host's own layout params are replaced so it spans its parent's width and wraps the
        // ad's height.
        viewGroup.setLayoutParams(layoutParams);

        ViewGroup vg = (ViewGroup) adView.getParent();
        if (vg != null) {
            vg.removeView(adView);
        }

        RelativeLayout lyt = getAdView(context);
        // The id comes from a string resource, so the wrapper can be found again with findViewById
        // on that same id.
        lyt.setId(R.string.rootHeadlineContainer);
        lyt.addView(adView);
        viewGroup.addView(lyt);
        bound = true;
    }
}

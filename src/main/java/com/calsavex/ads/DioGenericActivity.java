/*
 * The full-screen host of interstitial ads and video end cards: it shows the ad that its intent names (placement and
 * request; for a video ad, its end card), the back
 * key closes it only once the ad enables it, and the ad hears of the close when the activity goes.
 */
package com.calsavex.ads;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.calsavex.ads.ads.AdUnit;
import com.calsavex.ads.ads.supers.HtmlAd;
import com.calsavex.ads.ads.supers.VastAd;

public class DioGenericActivity extends Activity {
    public static final String PLACEMENT_ID = "placementId";
    public static final String REQUEST_ID = "requestId";

    private boolean backEnabled;
    private HtmlAd ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            AdUnit unit = Controller.getInstance().getPlacement(getIntent().getStringExtra(PLACEMENT_ID))
                    .getAdRequestById(getIntent().getStringExtra(REQUEST_ID)).getAdProvider().getAd();
            ad = unit instanceof VastAd ? ((VastAd) unit).endCard : (HtmlAd) unit; // a video's end card, or the ad
            ad.activity = this;
            ad.showAd(this);
        } catch (Exception e) {
            Log.e("DioGenericActivity", "no ad to show: " + e);
            ad = null;
            finish();
        }
    }

    /** Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE. */
    public int getOrientation() {
        return getResources().getConfiguration().orientation;
    }

    public void setBackEnabled(boolean enabled) {
        backEnabled = enabled;
    }

    @Override
    public void onBackPressed() {
        if (backEnabled) finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ad != null) {
            ad.activity = null;
            ad.close();
        }
    }
}

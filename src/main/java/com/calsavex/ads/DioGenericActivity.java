/*
 * The full-screen host of interstitial ads; the back key closes it only once the ad enables it.
 */
package com.calsavex.ads;

import android.app.Activity;

public class DioGenericActivity extends Activity {
    public static final String PLACEMENT_ID = "placementId";
    public static final String REQUEST_ID = "requestId";

    private boolean backEnabled;

    /** Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE. */
    public int getOrientation() {
        return getResources().getConfiguration().orientation;
    }

    public void setBackEnabled(boolean enabled) {
        backEnabled = enabled;
    }

    @Override
    public void onBackPressed() {
        if (backEnabled) super.onBackPressed();
    }
}

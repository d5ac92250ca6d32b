// Stand-in for the Google Mobile Ads SDK: no ad server here; requests are answered by MobileAdsStandIn with a plain placeholder ad or no fill.
package com.google.android.gms.ads;

import android.app.Activity;

/** The activity that full-screen ads show in. */
public class AdActivity extends Activity {
}

// Stand-in for the Google Mobile Ads SDK: no ad server here; requests are answered by MobileAdsStandIn with a plain placeholder ad or no fill.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue value);
}

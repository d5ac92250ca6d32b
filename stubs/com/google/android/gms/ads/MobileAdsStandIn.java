// Stand-in for the Google Mobile Ads SDK: no ad server here; requests are answered by MobileAdsStandIn with a plain placeholder ad or no fill.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** The stand-in's ad server: answers each request on the main thread with a placeholder ad, or with no fill when a test sets it so. */
public final class MobileAdsStandIn {
    public static final String DOMAIN = "com.google.android.gms.ads";
    public static volatile boolean noFill = false;

    public interface Answer { void onFill(); void onError(LoadAdError error); }

    private MobileAdsStandIn() {}

    public static void serve(String adUnitId, AdRequest request, Answer answer) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty() || request == null) {
                answer.onError(new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Invalid request: missing ad unit id.", DOMAIN));
            } else if (noFill) {
                answer.onError(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", DOMAIN));
            } else {
                answer.onFill();
            }
        });
    }

    /** An impression reports a paid event; the stand-in earns nothing, so the value is zero. */
    static void reportImpression(OnPaidEventListener listener) {
        if (listener != null) listener.onPaidEvent(new AdValue(AdValue.PrecisionType.UNKNOWN, "USD", 0L));
    }
}

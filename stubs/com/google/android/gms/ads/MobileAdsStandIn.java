// Stand-in for the Google Mobile Ads SDK: no ad server here; requests are answered by MobileAdsStandIn with a plain placeholder ad or no fill.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import org.json.JSONException;
import org.json.JSONObject;

/** The stand-in's ad server: answers each request on the main thread with a placeholder ad, or with no fill when a test sets it so. */
public final class MobileAdsStandIn {
    public static final String DOMAIN = "com.google.android.gms.ads";
    public static volatile boolean noFill = false;
    /** The host of the click and asset URLs in the creatives it serves: the setting ads.creative_domain, or a test sets it, as it sets noFill. */
    public static volatile String creativeDomain = System.getProperty("ads.creative_domain", "good-ads.example");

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

    /** A served ad's creative: its markup under "adm" (the key the verification config names), and its click URL. */
    public static JSONObject creative() {
        String click = "https://" + creativeDomain + "/click?ad=1";
        String markup = "<html><body style=\"margin:0\"><a href=\"" + click + "\"><img src=\"https://" + creativeDomain
                + "/banner.png\" alt=\"Ad\"></a></body></html>";
        try {
            return new JSONObject().put("adm", markup).put("click_url", click);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An impression reports a paid event; the stand-in earns nothing, so the value is zero. */
    static void reportImpression(OnPaidEventListener listener) {
        if (listener != null) listener.onPaidEvent(new AdValue(AdValue.PrecisionType.UNKNOWN, "USD", 0L));
    }
}

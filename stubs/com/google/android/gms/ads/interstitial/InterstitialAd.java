// Stand-in for the Google Mobile Ads SDK: no ad server here; requests are answered by MobileAdsStandIn with a plain placeholder ad or no fill.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MediationStandIn;
import com.google.android.gms.ads.MobileAdsStandIn;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;

public class InterstitialAd {
    private final String adUnitId;
    private boolean shown;
    private OnPaidEventListener onPaidEventListener;
    private FullScreenContentCallback fullScreenContentCallback;
    private final com.google.android.gms.ads.ResponseInfo responseInfo = com.google.android.gms.ads.ResponseInfo.ownFill();
    private MediationInterstitialAd mediatedAd;
    private final org.json.JSONObject creative = MobileAdsStandIn.creative();
    private android.webkit.WebView page;

    protected InterstitialAd(String adUnitId) { this.adUnitId = adUnitId; }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        if (MediationStandIn.loadInterstitial(context, adUnitId, callback, mediated -> {
            InterstitialAd ad = new InterstitialAd(adUnitId);
            ad.mediatedAd = mediated;
            return ad;
        })) return;
        MobileAdsStandIn.serve(adUnitId, request, new MobileAdsStandIn.Answer() {
            @Override public void onFill() {
                InterstitialAd ad = new InterstitialAd(adUnitId);
                ad.page = AdActivity.render(context, ad.creative.optString("adm")); // rendered at load, as the ad's own WebView
                callback.onAdLoaded(ad);
            }
            @Override public void onError(LoadAdError error) { callback.onAdFailedToLoad(error); }
        });
    }

    public String getAdUnitId() { return adUnitId; }
    public com.google.android.gms.ads.ResponseInfo getResponseInfo() { return responseInfo; }
    public OnPaidEventListener getOnPaidEventListener() { return onPaidEventListener; }
    public void setOnPaidEventListener(OnPaidEventListener listener) { onPaidEventListener = listener; }
    public FullScreenContentCallback getFullScreenContentCallback() { return fullScreenContentCallback; }
    public void setFullScreenContentCallback(FullScreenContentCallback callback) { fullScreenContentCallback = callback; }

    public void show(Activity activity) {
        if (mediatedAd != null) mediatedAd.showAd(activity);
        else if (shown) {
            if (fullScreenContentCallback != null) fullScreenContentCallback.onAdFailedToShowFullScreenContent(
                    new AdError(1, "The ad has already been shown.", MobileAdsStandIn.DOMAIN));
        } else {
            shown = true;
            AdActivity.show(activity, "Interstitial ad", page != null ? page : AdActivity.render(activity, creative.optString("adm")),
                    fullScreenContentCallback, onPaidEventListener);
        }
    }
}

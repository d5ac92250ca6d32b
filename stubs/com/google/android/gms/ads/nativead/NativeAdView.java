// Stand-in for the Google Mobile Ads SDK: no ad server here; requests are answered by MobileAdsStandIn with a plain placeholder ad or no fill.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import com.google.android.gms.ads.AdValue;

/** Holds the asset views of a native ad; registering the ad counts its impression. */
public class NativeAdView extends FrameLayout {
    private View iconView, headlineView, callToActionView, priceView;
    private MediaView mediaView;
    private NativeAd nativeAd;

    public NativeAdView(Context context) { super(context); }

    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
        if (ad != null && ad.getOnPaidEventListener() != null) {
            ad.getOnPaidEventListener().onPaidEvent(new AdValue(AdValue.PrecisionType.UNKNOWN, "USD", 0L));
        }
    }

    public NativeAd getNativeAd() { return nativeAd; }
    public View getIconView() { return iconView; }
    public void setIconView(View view) { iconView = view; }
    public MediaView getMediaView() { return mediaView; }
    public void setMediaView(MediaView view) { mediaView = view; }
    public View getHeadlineView() { return headlineView; }
    public void setHeadlineView(View view) { headlineView = view; }
    public View getCallToActionView() { return callToActionView; }
    public void setCallToActionView(View view) { callToActionView = view; }
    public View getPriceView() { return priceView; }
    public void setPriceView(View view) { priceView = view; }
}

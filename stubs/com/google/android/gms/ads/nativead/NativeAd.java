// Stand-in for the Google Mobile Ads SDK: no ad server here; requests are answered by MobileAdsStandIn with a plain placeholder ad or no fill.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import com.google.android.gms.ads.OnPaidEventListener;
import java.util.Collections;
import java.util.List;

/** A placeholder native ad: a headline and a call to action, no icon, images, video or price. */
public class NativeAd {
    private final String headline;
    private final String callToAction;
    private OnPaidEventListener onPaidEventListener;
    private final org.json.JSONObject creative = com.google.android.gms.ads.MobileAdsStandIn.creative();
    private final com.google.android.gms.ads.ResponseInfo responseInfo = com.google.android.gms.ads.ResponseInfo.ownFill();

    public NativeAd(String headline, String callToAction) {
        this.headline = headline;
        this.callToAction = callToAction;
    }

    public String getHeadline() { return headline; }
    public String getCallToAction() { return callToAction; }
    public String getPrice() { return null; }
    public String getBody() { return null; }
    public String getAdvertiser() { return null; }
    public String getStore() { return null; }
    public Double getStarRating() { return null; }
    public com.google.android.gms.ads.ResponseInfo getResponseInfo() { return responseInfo; }
    public Image getIcon() { return null; }
    public List<Image> getImages() { return Collections.emptyList(); }
    public MediaContent getMediaContent() { return new MediaContent(); }
    public void setOnPaidEventListener(OnPaidEventListener listener) { onPaidEventListener = listener; }
    public OnPaidEventListener getOnPaidEventListener() { return onPaidEventListener; }
    public void destroy() { onPaidEventListener = null; }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
        public abstract Uri getUri();
        public abstract double getScale();
    }
}

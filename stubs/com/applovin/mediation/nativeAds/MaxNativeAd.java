// Stand-in for the AppLovin SDK (MAX): no ad server; only the types and members that the ad-verification engine names.
package com.applovin.mediation.nativeAds;

import android.net.Uri;

public interface MaxNativeAd {
    interface MaxNativeAdImage {
        Uri getUri();
    }

    MaxNativeAdImage getIcon();
    String getTitle();
    String getAdvertiser();
    String getBody();
    String getCallToAction();
    float getMediaContentAspectRatio();
}

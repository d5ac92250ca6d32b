// Stand-in for the AppLovin SDK (MAX): no ad server; only the types and members that the ad-verification engine names.
package com.applovin.mediation;

import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.sdk.AppLovinSdkUtils;

public interface MaxAd {
    String getAdUnitId();
    String getCreativeId();
    String getNetworkName();
    String getNetworkPlacement();
    String getPlacement();
    String getDspName();
    String getDspId();
    double getRevenue();
    String getRevenuePrecision();
    String getAdReviewCreativeId();
    AppLovinSdkUtils.Size getSize();
    MaxAdWaterfallInfo getWaterfall();
    MaxNativeAd getNativeAd();
}

// Stand-in for the Pangle SDK: no ad server; only the types and members that the ad-verification engine names.
package com.bytedance.sdk.openadsdk.api.banner;

public interface PAGBannerAdLoadListener {
    void onAdLoaded(PAGBannerAd ad);
    void onError(int code, String message);
}

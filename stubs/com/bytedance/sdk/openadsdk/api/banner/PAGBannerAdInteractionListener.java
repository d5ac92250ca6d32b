// Stand-in for the Pangle SDK: no ad server; only the types and members that the ad-verification engine names.
package com.bytedance.sdk.openadsdk.api.banner;

public interface PAGBannerAdInteractionListener {
    void onAdShowed();
    void onAdClicked();
    void onAdDismissed();
}

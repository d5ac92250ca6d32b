// Stand-in for the Pangle SDK: no ad server; only the types and members that the ad-verification engine names.
package com.bytedance.sdk.openadsdk.api.nativeAd;

import java.util.Map;

public interface PAGNativeAd {
    PAGNativeAdData getNativeAdData();
    Map<String, Object> getMediaExtraInfo();
}

// Stand-in for the Pangle SDK: no ad server; only the types and members that the ad-verification engine names.
package com.bytedance.sdk.openadsdk.api.nativeAd;

public interface PAGNativeAdData {
    enum PAGNativeMediaType { PAGNativeMediaTypeImage, PAGNativeMediaTypeVideo }

    String getTitle();
    String getDescription();
    String getButtonText();
    PAGImageItem getIcon();
    PAGNativeMediaType getMediaType();
}

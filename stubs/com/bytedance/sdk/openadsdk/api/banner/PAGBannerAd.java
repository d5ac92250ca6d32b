// Stand-in for the Pangle SDK: no ad server; only the types and members that the ad-verification engine names.
package com.bytedance.sdk.openadsdk.api.banner;

import android.view.View;
import java.util.Map;

public interface PAGBannerAd {
    View getBannerView();
    void setAdInteractionListener(PAGBannerAdInteractionListener listener);
    Map<String, Object> getMediaExtraInfo();
}

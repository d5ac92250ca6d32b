// Stand-in for the Pangle SDK: no ad server; only the types and members that the ad-verification engine names.
package com.bytedance.sdk.openadsdk.api.reward;

import java.util.Map;

public interface PAGRewardedAd {
    void setAdInteractionListener(PAGRewardedAdInteractionListener listener);
    Map<String, Object> getMediaExtraInfo();
}

// A loaded Pangle rewarded ad for the tests: it holds the ad's data where the engine's reflection looks.
package com.bytedance.sdk.openadsdk.api.reward;

import java.util.Collections;
import java.util.Map;

public class LoadedRewardedAd implements PAGRewardedAd {
    public final Object data;
    public PAGRewardedAdInteractionListener listener;

    public LoadedRewardedAd(Object data) {
        this.data = data;
    }

    @Override
    public void setAdInteractionListener(PAGRewardedAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return Collections.singletonMap("tag_id", "unit");
    }
}

package com.facebook.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** For tests: a rewarded ad that holds its ad data, as the network's SDK keeps it once filled (outside the engine's package, which its search skips). */
public class FilledRewardedVideoAd extends RewardedVideoAd {
    public final List<Object> adData = new ArrayList<>();

    public FilledRewardedVideoAd(Context context, String placementId, Object data) {
        super(context, placementId);
        adData.add(data);
    }
}

package com.chartboost.sdk.ads;

import java.util.Map;

/** For tests: a Chartboost ad that holds its ad data map, as the network's SDK keeps it once filled (outside the engine's package, which its search skips). */
public class FilledAd implements Ad {
    public final Map<String, Object> data;

    public FilledAd(Map<String, Object> data) {
        this.data = data;
    }
}

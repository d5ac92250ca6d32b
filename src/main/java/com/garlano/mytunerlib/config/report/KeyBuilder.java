package com.garlano.mytunerlib.config.report;

import com.garlano.mytunerlib.security.keys.parts.store.ConfigConstants;

public abstract class KeyBuilder {
    // Joins the stored parts in a fixed order, some of them repeated.
    public static final String build() {
        ConfigConstants configConstants = ConfigConstants.instance;
        String firstPart = ConfigConstants.first;
        String secondPart = ConfigConstants.second;
        String thirdPart = ConfigConstants.third;
        String fourthPart = ConfigConstants.fourth;
        String fifthPart = ConfigConstants.fifth;
        return firstPart + secondPart + thirdPart + firstPart + fourthPart + fifthPart + ConfigConstants.seventh + ConfigConstants.eighth + ConfigConstants.ninth + fifthPart + thirdPart + fourthPart + ConfigConstants.tenth + ConfigConstants.eleventh;
    }
}

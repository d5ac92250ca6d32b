// Stand-in for the Prebid Mobile SDK: no ad server; only the types and members that the ad-verification engine names.
package org.prebid.mobile.configuration;

import java.util.HashSet;
import org.prebid.mobile.AdSize;

public class AdUnitConfiguration {
    private final HashSet<AdSize> sizes = new HashSet<>();

    public HashSet<AdSize> getSizes() { return sizes; }
}

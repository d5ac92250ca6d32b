// Stand-in for the Prebid Mobile SDK: no ad server; only the types and members that the ad-verification engine names.
package org.prebid.mobile;

public class AdSize {
    private final int width, height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

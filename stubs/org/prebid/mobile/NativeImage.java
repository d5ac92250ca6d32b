// Stand-in for the Prebid Mobile SDK: no ad server; only the types and members that the ad-verification engine names.
package org.prebid.mobile;

public class NativeImage {
    private final String url;

    public NativeImage(String url) { this.url = url; }

    public String getUrl() { return url; }
}

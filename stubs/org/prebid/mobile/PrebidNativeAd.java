// Stand-in for the Prebid Mobile SDK: no ad server; only the types and members that the ad-verification engine names.
package org.prebid.mobile;

import java.util.ArrayList;

public class PrebidNativeAd {
    private String title, description, iconUrl, imageUrl, callToAction, sponsoredBy;
    private final ArrayList<NativeImage> images = new ArrayList<>();

    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getIconUrl() { return iconUrl; }
    public String getImageUrl() { return imageUrl; }
    public String getCallToAction() { return callToAction; }
    public String getSponsoredBy() { return sponsoredBy; }
    public ArrayList<NativeImage> getImages() { return images; }
}

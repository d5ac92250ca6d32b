// Stand-in for the Google Mobile Ads SDK: no ad server here; requests are answered by MobileAdsStandIn with a plain placeholder ad or no fill.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.VideoController;

public class MediaContent {
    private final VideoController videoController = new VideoController();

    public VideoController getVideoController() { return videoController; }
    public boolean hasVideoContent() { return videoController.hasVideoContent(); }
}

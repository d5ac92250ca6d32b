// Stand-in for the Google Mobile Ads SDK: no ad server here; requests are answered by MobileAdsStandIn with a plain placeholder ad or no fill.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) { super(context); }
}

// Stand-in for the Mintegral SDK: no ad server; only the types and members that the ad-verification engine names.
package com.mbridge.msdk.out;

import android.content.Context;
import android.widget.FrameLayout;

public class MBBannerView extends FrameLayout {
    private BannerAdListener bannerAdListener;

    public MBBannerView(Context context) { super(context); }

    public void setBannerAdListener(BannerAdListener listener) { bannerAdListener = listener; }
}

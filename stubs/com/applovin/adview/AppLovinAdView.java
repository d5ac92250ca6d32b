// Stand-in for the AppLovin SDK (MAX): no ad server; only the types and members that the ad-verification engine names.
package com.applovin.adview;

import android.content.Context;
import android.widget.FrameLayout;

public class AppLovinAdView extends FrameLayout {
    public AppLovinAdView(Context context) { super(context); }
}

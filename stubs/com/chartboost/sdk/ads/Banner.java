// Stand-in for the Chartboost SDK: no ad server; only the types and members that the ad-verification engine names.
package com.chartboost.sdk.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class Banner extends FrameLayout implements Ad {
    public Banner(Context context) { super(context); }
}

// Stand-in for the Vungle SDK: no ad server; only the types and members that the ad-verification engine names.
package com.vungle.warren;

import android.content.Context;
import android.widget.RelativeLayout;

public class VungleBanner extends RelativeLayout {
    public VungleBanner(Context context) { super(context); }
}

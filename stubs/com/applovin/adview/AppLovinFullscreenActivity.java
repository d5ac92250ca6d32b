// Stand-in for the AppLovin SDK (MAX): no ad server; only the types and members that the ad-verification engine names.
package com.applovin.adview;

import android.app.Activity;

public class AppLovinFullscreenActivity extends Activity {
}

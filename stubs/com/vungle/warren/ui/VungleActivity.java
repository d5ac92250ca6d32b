// Stand-in for the Vungle SDK: no ad server; only the types and members that the ad-verification engine names.
package com.vungle.warren.ui;

import android.app.Activity;

public class VungleActivity extends Activity {
}

// Stand-in for the ironSource SDK: its own full-screen activity, named so the app can tell it apart.
package com.ironsource.sdk.controller;

import android.app.Activity;

public class ControllerActivity extends Activity {
}

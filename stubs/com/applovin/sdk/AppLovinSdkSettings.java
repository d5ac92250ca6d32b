// Stand-in for the AppLovin SDK: no ad server; the settings are kept and logged (tag "AppLovin").
package com.applovin.sdk;

import android.util.Log;

public class AppLovinSdkSettings {
    private boolean muted;

    public void setMuted(boolean muted) {
        this.muted = muted;
        Log.i("AppLovin", "muted " + muted);
    }

    public boolean isMuted() { return muted; }
}

// Stand-in for the Mintegral SDK: no ad server; consent is kept and logged (tag "Mintegral").
package com.mbridge.msdk.out;

import android.content.Context;
import android.util.Log;

public class MBridgeSDKFactory {
    private static final MBridgeSDK SDK = new MBridgeSDK();

    public static MBridgeSDK getMBridgeSDK() { return SDK; }

    public static class MBridgeSDK {
        public void setConsentStatus(Context context, int status) { Log.i("Mintegral", "consent " + status); }
    }
}

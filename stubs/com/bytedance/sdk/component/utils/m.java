// Stand-in for the Pangle (bytedance) ad SDK's logger: messages go to the Android log.
package com.bytedance.sdk.component.utils;

import android.util.Log;

public class m {
    public static void b(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}

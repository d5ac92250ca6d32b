package com.calsavex.ads.ads.tools;

import android.util.Log;

public class LongLog {

    // Logs the text in segments of 2000 characters so that long messages are not truncated.
    public static void d(String tag, String text) {
        int segmentSize = 2000;

        for (int i = 0; i <= text.length() / segmentSize; i++) {
            int startIndex = i * segmentSize;
            int endIndex = (i + 1) * segmentSize;
            if (endIndex > text.length()) {
                endIndex = text.length();
            }
            Log.d(tag, text.substring(startIndex, endIndex));
        }
    }
}

package com.ralnevan.insight.runtime.crashhandler;

import android.content.Context;

import com.ralnevan.insight.CrashType;

/**
 * Records of a main-thread block: assembled as an ANR's, the main thread's stack where it stands blocked.
 */
class BlockHandler extends AnrHandler {
    BlockHandler(Context context, CrashConfig config, CrashStore store) {
        super(CrashType.BLOCK, context, config, store);
    }
}

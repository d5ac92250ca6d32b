/*
 * Handles ENSURE records by running the base processing, then filling common info, then applying
 * custom data with no header passed.
 */
package com.ralnevan.insight.runtime.crashhandler;

import android.content.Context;

import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.entity.EventRecord;
import com.ralnevan.insight.util.RecordUtils;

public class EnsureHandler extends CrashHandler {
    public EnsureHandler(Context context, CrashConfig config, CrashStore store) {
        super(CrashType.ENSURE, context, config, store);
    }

    @Override
    public EventRecord process(EventRecord record) {
        EventRecord record2 = super.process(record);
        fillCommonInfo(record2);
        RecordUtils.applyCustomData(record2, null, crashType);
        return record2;
    }

    /**
     * Each of these three overrides returns false, so ENSURE records report no need for launch
     * info or a session and are marked not sendable.
     */
    @Override
    public boolean needsLaunchInfo() {
        return false;
    }

    @Override
    public boolean needsSession() {
        return false;
    }

    @Override
    public boolean isSendable() {
        return false;
    }
}

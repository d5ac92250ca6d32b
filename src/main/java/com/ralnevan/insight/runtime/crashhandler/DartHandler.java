/*
 * Handles DART records: after the base processing, it attaches a new header with runtime, extra,
 * base, app and device info.
 */
package com.ralnevan.insight.runtime.crashhandler;

import android.content.Context;

import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.entity.EventRecord;
import com.ralnevan.insight.entity.Header;
import com.ralnevan.insight.util.RecordUtils;

class DartHandler extends CrashHandler {
    public DartHandler(Context context, CrashConfig config, CrashStore store) {
        super(CrashType.DART, context, config, store);
    }

    @Override
    public EventRecord process(EventRecord record) {
        EventRecord record2 = super.process(record);
        Header h = Header.create(context);
        Header.addRuntimeInfo(h);
        Header.addExtraInfo(h);
        h.addBaseInfo();
        h.addAppInfo();
        h.addDeviceInfo();
        record2.setHeader(h);
        // Runs after setHeader, so the custom data is applied against the header just attached to
        // this record.
        RecordUtils.applyCustomData(record2, h, crashType);
        return record2;
    }

}

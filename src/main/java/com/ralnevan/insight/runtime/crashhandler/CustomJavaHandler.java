/*
 * Handles CUSTOM_JAVA records by running the base processing and then attaching a new header
 * filled with runtime, extra, base, app and device info; unlike DartHandler, it applies no custom
 * data.
 */
package com.ralnevan.insight.runtime.crashhandler;

import android.content.Context;

import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.entity.EventRecord;
import com.ralnevan.insight.entity.Header;

@Deprecated
class CustomJavaHandler extends CrashHandler {
    public CustomJavaHandler(Context context, CrashConfig config, CrashStore store) {
        super(CrashType.CUSTOM_JAVA, context, config, store);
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
        return record2;
    }
}

/*
 * Builds JAVA crash records in numbered stages. The base processStage runs first for every stage.
 * Stage 0 then tags the record and attaches a header with base info, and stages 1, 2 and 5 add app
 * and device, runtime, and extra info to that header. Other stage numbers get only the base work.
 */
package com.ralnevan.insight.runtime.crashhandler;

import android.content.Context;

import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.entity.EventRecord;
import com.ralnevan.insight.entity.Header;
import com.ralnevan.insight.util.RecordUtils;

class JavaHandler extends CrashHandler {
    public JavaHandler(Context context, CrashConfig config, CrashStore store) {
        super(CrashType.JAVA, context, config, store);
    }

    @Override
    public EventRecord processStage(int stage, EventRecord record) {
        EventRecord packedRecord = super.processStage(stage, record);
        switch (stage) {
            case 0: {
                packedRecord.put("app_count", 1);
                packedRecord.put("magic_tag", "ss_app_log");
                fillCommonInfo(packedRecord);
                Header h = Header.create(context);
                h.addBaseInfo();
                packedRecord.setHeader(h);
                RecordUtils.applyCustomData(packedRecord, h, crashType);
                break;
            }
            // Stages 1, 2 and 5 read the header through getHeader, so stage 0 must have run on
            // this record before them.
            case 1: {
                Header h = packedRecord.getHeader();
                h.addAppInfo();
                h.addDeviceInfo();
                break;
            }
            case 5: {
                Header.addExtraInfo(packedRecord.getHeader());
                break;
            }
            case 2: {
                Header.addRuntimeInfo(packedRecord.getHeader());
                break;
            }
        }
        return packedRecord;
    }
}

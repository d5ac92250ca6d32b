package com.ralnevan.insight.runtime.crashhandler;

import android.content.Context;
import android.os.Looper;

import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.entity.EventRecord;
import com.ralnevan.insight.entity.Header;
import com.ralnevan.insight.util.RecordUtils;

/**
 * Records of an ANR: the main thread's stack with the full header.
 */
class AnrHandler extends CrashHandler {
    AnrHandler(Context context, CrashConfig config, CrashStore store) {
        this(CrashType.ANR, context, config, store);
    }

    AnrHandler(CrashType type, Context context, CrashConfig config, CrashStore store) {
        super(type, context, config, store);
    }

    @Override
    public EventRecord processStage(int stage, EventRecord record) {
        EventRecord packedRecord = super.processStage(stage, record);
        switch (stage) {
            case 0: {
                fillCommonInfo(packedRecord);
                packedRecord.put("main_stack", mainStack());
                Header h = Header.create(context);
                h.addBaseInfo();
                packedRecord.setHeader(h);
                RecordUtils.applyCustomData(packedRecord, h, crashType);
                break;
            }
            case 1: {
                Header h = packedRecord.getHeader();
                h.addAppInfo();
                h.addDeviceInfo();
                break;
            }
            case 2: {
                Header.addRuntimeInfo(packedRecord.getHeader());
                break;
            }
            case 5: {
                Header.addExtraInfo(packedRecord.getHeader());
                break;
            }
        }
        return packedRecord;
    }

    private static String mainStack() {
        StringBuilder stack = new StringBuilder();
        for (StackTraceElement element : Looper.getMainLooper().getThread().getStackTrace()) {
            stack.append("at ").append(element).append('\n');
        }
        return stack.toString();
    }
}

/*
 * Builds NATIVE records with stages 0 to 2 like the other staged handlers, but with no extra-info
 * stage, so stage 5 gets only base processing. It reports no need for launch info, is marked not
 * sendable, reads its native type from NativeCrashInfo, and does nothing when a record finishes.
 */
package com.ralnevan.insight.runtime.crashhandler;

import android.content.Context;

import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.entity.EventRecord;
import com.ralnevan.insight.entity.Header;
import com.ralnevan.insight.nativecrash.NativeCrashInfo;
import com.ralnevan.insight.util.RecordUtils;

class NativeHandler extends CrashHandler {
    public NativeHandler(Context context, CrashConfig config, CrashStore store) {
        super(CrashType.NATIVE, context, config, store);
    }

    @Override
    public boolean needsLaunchInfo() {
        return false;
    }

    @Override
    public EventRecord processStage(int stage, EventRecord record) {
        EventRecord packedRecord = super.processStage(stage, record);
        // Stages 1 and 2 read the header that stage 0 attached, so stage 0 must run on the record
        // first.
        switch (stage) {
            case 0: {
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
        }
        return packedRecord;
    }

    @Override
    public boolean isSendable() {
        return false;
    }

    @Override
    public int getNativeType() {
        // Delegates to the static NativeCrashInfo.getType, so the value reflects that class's
        // state at the moment of the call.
        return  NativeCrashInfo.getType();
    }

    /**
     * Empty body: finishing a native record runs no code in this handler.
     */
    @Override
    public void onFinished(EventRecord record) {

    }
}

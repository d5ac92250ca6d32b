package com.ralnevan.insight.runtime.crashhandler;

import android.content.Context;

import androidx.annotation.Nullable;

import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.ExceptionLogger;
import com.ralnevan.insight.entity.EventRecord;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Assembles one kind of record: stages 0 to 5 fill it (the subclasses fill the header in 0, 1, 2 and 5; 3 adds
 * the launch time and 4 the session when the kind needs them), then process, then onFinished stores it, at once
 * or on the store thread.
 */
public abstract class CrashHandler {
    /** Told after each stage, with the record as it stands. */
    public interface CrashCallback {
        void onStage(int stage, EventRecord record);
    }

    private static final int LAST_STAGE = 5;
    // this process's launch as the crash library sees it: the host starts it when the app starts
    private static final long LAUNCH_TIME = System.currentTimeMillis();
    private static final String SESSION_ID = UUID.randomUUID().toString();
    private static final ExecutorService storeThread = Executors.newSingleThreadExecutor();

    protected final Context context;
    protected final CrashType crashType;
    protected final CrashConfig config;
    private final CrashStore store;

    CrashHandler(CrashType crashType, Context context, CrashConfig config, CrashStore store) {
        this.crashType = crashType;
        this.context = context;
        this.config = config;
        this.store = store;
    }

    public EventRecord assemble(EventRecord record, @Nullable CrashCallback callback, boolean immediately) {
        EventRecord assembled = record;
        for (int stage = 0; stage <= LAST_STAGE; stage++) {
            assembled = processStage(stage, assembled);
            if (callback != null) {
                callback.onStage(stage, assembled);
            }
        }
        final EventRecord result = process(assembled);
        if (immediately) {
            onFinished(result);
        } else {
            storeThread.execute(() -> onFinished(result));
        }
        return result;
    }

    public EventRecord process(EventRecord record) {
        EventRecord result = record != null ? record : new EventRecord();
        if (getNativeType() != 0) {
            result.put("native_type", getNativeType());
        }
        return result;
    }

    public EventRecord processStage(int stage, EventRecord record) {
        EventRecord result = record != null ? record : new EventRecord();
        if (stage == 3 && needsLaunchInfo()) {
            result.put("launch_time", LAUNCH_TIME);
        } else if (stage == 4 && needsSession()) {
            result.put("session_id", SESSION_ID);
        }
        return result;
    }

    public void fillCommonInfo(EventRecord record) {
        record.put("crash_time", System.currentTimeMillis());
        record.put("crash_thread", Thread.currentThread().getName());
    }

    public boolean needsLaunchInfo() {
        return true;
    }

    public boolean needsSession() {
        return true;
    }

    /** Whether records of this kind are stored to be sent. */
    public boolean isSendable() {
        return true;
    }

    public int getNativeType() {
        return 0;
    }

    public void onFinished(EventRecord record) {
        if (!isSendable() || store == null) {
            return;
        }
        try {
            store.save(crashType, record);
        } catch (Exception e) {
            ExceptionLogger.getInstance().logException("NPTH_CATCH", e);
        }
    }
}

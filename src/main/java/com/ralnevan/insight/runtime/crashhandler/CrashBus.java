/*
 * Routes crash records of each CrashType to a handler that is built on first use and then cached,
 * so one handler per type serves all later calls. getInstance creates the single bus from the
 * context held by AppContextHolder and throws if that context is not set yet, so it must be set
 * first. Every handler shares the bus's context, CrashConfig and CrashStore. packEvents separately
 * merges several records into one record with a freshly built header.
 */
package com.ralnevan.insight.runtime.crashhandler;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnevan.insight.AppContextHolder;
import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.ExceptionLogger;
import com.ralnevan.insight.entity.EventRecord;
import com.ralnevan.insight.entity.Header;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class CrashBus {
    private static volatile CrashBus instance;
    private Context context;
    private CrashConfig config;
    private CrashStore store;
    private Map<CrashType, CrashHandler> handlers = new HashMap<>();

    /**
     * If getting the config or creating the store throws, the error is only logged and the bus is
     * still built. Any field left null is passed on to every handler it creates.
     */
    private CrashBus(@NonNull Context context) {
        this.context = context;
        try {
            config = CrashConfig.getInstance();
            store = new CrashStore(context);
        } catch (Throwable e) {
            ExceptionLogger.getInstance().logException("NPTH_CATCH", e);
        }
    }

    /**
     * synchronized makes the null check and the creation atomic, so concurrent first calls build
     * one bus. Every call takes the class lock, even after the bus exists.
     */
    public static synchronized CrashBus getInstance() {
        if (instance == null) {
            Context context = AppContextHolder.getContext();
            if (context != null) {
                instance = new CrashBus(context);
            } else {
                throw new IllegalArgumentException("NpthBus not init");
            }
        }
        return instance;
    }

    /**
     * Synchronized on the bus, so two threads asking for the same type share one handler. A type
     * with no case here yields null and is not cached, so it is looked up again on each call.
     */
    @Nullable
    private synchronized CrashHandler getHandler(CrashType type) {
        CrashHandler crashHandler = handlers.get(type);
        if (crashHandler != null) {
            return crashHandler;
        }
        switch (type) {
            case JAVA:
                crashHandler = new JavaHandler(context, config, store);
                break;
            case LAUNCH:
                crashHandler = new LaunchHandler(context, config, store);
                break;
            case NATIVE:
                crashHandler = new NativeHandler(context, config, store);
                break;
            case ANR:
                crashHandler = new AnrHandler(context, config, store);
                break;
            case DART:
                crashHandler = new DartHandler(context, config, store);
                break;
            case CUSTOM_JAVA:
                crashHandler = new CustomJavaHandler(context, config, store);
                break;
            case BLOCK:
                crashHandler = new BlockHandler(context, config, store);
                break;
            case ENSURE:
                crashHandler = new EnsureHandler(context, config, store);
                break;

            default:
                break;
        }
        if (crashHandler != null) {
            handlers.put(type, crashHandler);
        }
        return crashHandler;
    }

    /**
     * Returns the record unchanged when type is null or no handler exists. Otherwise it returns
     * the result of assemble, called with no callback and immediately false.
     */
    public EventRecord handle(CrashType type, EventRecord record) {
        if (type == null) {
            return record;
        }
        CrashHandler crashHandler = getHandler(type);
        if (crashHandler != null) {
            return crashHandler.assemble(record, null, false);
        }
        return record;
    }


    /**
     * Same routing as handle, but forwards the callback and the immediately flag to assemble.
     */
    public EventRecord handleWithCallback(CrashType type, EventRecord record, @Nullable CrashHandler.CrashCallback callback, boolean immediately) {
        if (type == null) {
            return record;
        }
        CrashHandler crashHandler = getHandler(type);
        if (crashHandler != null) {
            return crashHandler.assemble(record, callback, immediately);
        }
        return record;
    }

    /**
     * Returns null for a null or empty list. Otherwise each record's JSON goes into a data array
     * in list order, and all_data is stored as given. One header with runtime, base, app, device
     * and extra info is attached. For example, three records give a data array of three entries.
     */
    public EventRecord packEvents(List<EventRecord> records, JSONArray all_data) {
        if (records == null || records.isEmpty()) {
            return null;
        }
        EventRecord packedRecord = new EventRecord();
        JSONArray data = new JSONArray();
        for (EventRecord record : records) {
            data.put(record.getJson());
        }
        packedRecord.put("data", data);
        packedRecord.put("all_data", all_data);
        Header header = Header.create(context);
        Header.addRuntimeInfo(header);
        header.addBaseInfo();
        header.addAppInfo();
        header.addDeviceInfo();
        Header.addExtraInfo(header);
        packedRecord.setHeader(header);
        return packedRecord;
    }
}

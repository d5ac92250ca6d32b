package com.ralnevan.insight.entity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The header of an event: base (time, process), app (package, version), device (model, OS), runtime (memory,
 * threads) and extra (free storage, uptime) parts, each added by its own call.
 */
public class Header {
    private final Context context;
    private final JSONObject json = new JSONObject();

    private Header(Context context) {
        this.context = context;
    }

    public static Header create(Context context) {
        return new Header(context);
    }

    public static void addRuntimeInfo(Header header) {
        Runtime runtime = Runtime.getRuntime();
        header.put("memory_max", runtime.maxMemory());
        header.put("memory_total", runtime.totalMemory());
        header.put("memory_free", runtime.freeMemory());
        header.put("thread_count", Thread.activeCount());
    }

    public static void addExtraInfo(Header header) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("storage_free", header.context.getFilesDir().getUsableSpace());
            extra.put("uptime", SystemClock.elapsedRealtime());
        } catch (JSONException ignore) {
            // not reached: both are whole numbers
        }
        header.put("extra", extra);
    }

    public void addBaseInfo() {
        put("os", "Android");
        put("timestamp", System.currentTimeMillis());
        put("pid", Process.myPid());
        put("process_name", processName());
    }

    public void addAppInfo() {
        put("package", context.getPackageName());
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            put("version_name", info.versionName);
            put("version_code", info.versionCode);
        } catch (Exception ignore) {
            // the package is not installed under this name: no version
        }
    }

    public void addDeviceInfo() {
        put("device_model", Build.MODEL);
        put("device_brand", Build.BRAND);
        put("os_version", Build.VERSION.RELEASE);
        put("os_api", Build.VERSION.SDK_INT);
    }

    public JSONObject getJson() {
        return json;
    }

    private void put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException ignore) {
            // a NaN or infinite number: the key is left out
        }
    }

    private String processName() {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process.pid == Process.myPid()) {
                    return process.processName;
                }
            }
        }
        return context.getPackageName();
    }
}

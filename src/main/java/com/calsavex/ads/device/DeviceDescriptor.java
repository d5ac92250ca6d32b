/*
 * The device facts that layouts and ad requests use: screen size and density, model, system, language, app, and the
 * advertising id when the device has one (it is optional: without Play services there is none).
 */
package com.calsavex.ads.device;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceDescriptor {
    private final Context context;
    private final DisplayMetrics metrics;
    public String advertisingId;
    public boolean limitAdTracking;

    public DeviceDescriptor(Context context) {
        this.context = context;
        this.metrics = context.getResources().getDisplayMetrics();
    }

    public int getPxWidth() { return metrics.widthPixels; }

    public int getPxHeight() { return metrics.heightPixels; }

    /** Looks the advertising id up off the main thread; the listener hears back either way. */
    public void retrieveDeviceId(DeviceEventsListener listener) {
        new Thread(() -> {
            try {
                AdvertisingIdClient.AdInfo info = AdvertisingIdClient.fetchAdInfo(context);
                advertisingId = info.getId();
                limitAdTracking = info.isLimitAdTrackingEnabled();
            } catch (Exception e) {
                Log.i("DeviceDescriptor", "no advertising id: " + e);
            }
            listener.onDeviceIdRetrieved();
        }, "DeviceDescriptor").start();
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("w", getPxWidth());
            json.put("h", getPxHeight());
            json.put("density", metrics.density);
            json.put("model", Build.MODEL);
            json.put("make", Build.MANUFACTURER);
            json.put("os", "android");
            json.put("osVersion", Build.VERSION.RELEASE);
            json.put("language", Locale.getDefault().getLanguage());
            json.put("app", context.getPackageName());
            json.put("advertisingId", advertisingId);
            json.put("limitAdTracking", limitAdTracking);
        } catch (JSONException e) {
            Log.e("DeviceDescriptor", e.toString());
        }
        return json;
    }
}

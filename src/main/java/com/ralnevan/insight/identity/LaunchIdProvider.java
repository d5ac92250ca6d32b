package com.ralnevan.insight.identity;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The device id that launch records carry ("launch_did"): made on the first launch and kept in the app's
 * preferences.
 */
public final class LaunchIdProvider {
    private static final String PREFS = "insight_crash";
    private static final String KEY = "launch_did";

    private LaunchIdProvider() {
    }

    public static synchronized String getId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY, id).apply();
        }
        return id;
    }
}

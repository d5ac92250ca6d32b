package com.garlano.mytunerlib.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Resolves a name to the secret that the SDK's encrypted stores and database derive their keys from: a random
 * value made on the first call for that name and kept in the app's private preferences, the same on every call after.
 */
public abstract class PrefsNameResolver {
    public static String resolve(Context context, String name) {
        SharedPreferences prefs = context.getSharedPreferences("mytunerlib_names", Context.MODE_PRIVATE);
        synchronized (PrefsNameResolver.class) {
            String value = prefs.getString(name, null);
            if (value == null) {
                value = UUID.randomUUID().toString();
                prefs.edit().putString(name, value).commit();
            }
            return value;
        }
    }
}

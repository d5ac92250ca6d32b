/*
 * Hands out one SecurePreferences per name and caches it in a static map, so repeat calls with the
 * same name return the same instance. The lookup uses double-checked locking on one shared lock.
 */
package com.garlano.mytunerlib.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.garlano.mytunerlib.util.PrefsNameResolver;

import java.util.LinkedHashMap;

public abstract class PreferencesProvider {

    public static final LinkedHashMap<String, SharedPreferences> instances = new LinkedHashMap<>();
    public static final Object lock = new Object();

    public static SharedPreferences getPreferences(Context context, String name) {
        SharedPreferences prefs;
        synchronized (lock) {
            prefs = instances.get(name);
        }
        if (prefs == null) {
            // Checks again under the lock, because another thread may have added the entry between
            // the two synchronized blocks; without this check, two wrappers could be built for one
            // name.
            synchronized (lock) {
                prefs = instances.get(name);
                if (prefs == null) {
                    String prefsName = PrefsNameResolver.resolve(context, name);
                    // The underlying file is opened under the raw name, while the wrapper receives
                    // the resolved name.
                    SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
                    prefs = new SecurePreferences(preferences, prefsName, context);
                    instances.put(name, prefs);
                }
            }
        }
        return prefs;
    }
}

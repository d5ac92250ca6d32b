package com.garlano.mytuner.dataprovider.helpers.openudid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Keeps this device's OpenUDID in the preferences that {@link OpenUDID_service} answers from,
 * making one on first use, and hands it to a listener.
 */
public class OpenUDID_manager {

    public interface OpenUDIDListener {
        void openUDIDInitialized(String openUDID);
    }

    private static final String PREFS_NAME = "openudid_prefs";
    private static final String PREF_KEY = "openudid";

    public static void sync(Context context, OpenUDIDListener listener) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String openUDID;
        synchronized (OpenUDID_manager.class) {
            openUDID = preferences.getString(PREF_KEY, null);
            if (openUDID == null) {
                openUDID = UUID.randomUUID().toString().replace("-", "");
                preferences.edit().putString(PREF_KEY, openUDID).commit();
            }
        }
        listener.openUDIDInitialized(openUDID);
    }
}

/*
 * Static wrappers around the app's default SharedPreferences. Each call resolves the preference
 * key from a string resource id, then either reads with a caller default or writes through an
 * editor committed with apply(), which stores asynchronously. setBatchSettings lets several writes
 * share one editor and one apply, so they land together instead of with one apply per value.
 */
package com.garlano.mytuner.dataprovider.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.preference.PreferenceManager;

import java.util.Set;

public class PreferencesHelpers {

    public static int getIntSetting(Context context, @StringRes int settingNameId,
                                    int defaultIntResponse) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // context.getString and getResources().getString resolve the same key. Each getter throws
        // ClassCastException if the key holds a value of another type.
        return settings.getInt(context.getString(settingNameId), defaultIntResponse);
    }

    public static long getLongSetting(Context context, @StringRes int settingNameId,
                                      long defaultLongResponse) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getLong(context.getResources().getString(settingNameId), defaultLongResponse);
    }

    public static String getStringSetting(Context context, @StringRes int settingNameId) {
        // Missing keys read as the empty string here.
        return getStringSetting(context, settingNameId, "");
    }

    public static String getStringSetting(Context context, @StringRes int settingNameId,
                                          String defaultStringResponse) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getString(context.getResources().getString(settingNameId), defaultStringResponse);
    }

    public static void setStringSetting(Context context, @StringRes int settingNameId, String newValue) {
        // A null value is ignored rather than written, so the stored string stays unchanged; this
        // method cannot clear the key.
        if (newValue == null) {
            return;
        }
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(context.getResources().getString(settingNameId), newValue);
        editor.apply();
    }

    @Nullable
    public static Set<String> getStringSet(Context context, @StringRes int settingNameId) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns null when the key is absent. Callers must not modify the returned set, since
        // SharedPreferences may share it with its cache.
        return settings.getStringSet(context.getResources().getString(settingNameId), null);
    }

    public static void setStringSet(Context context, @StringRes int settingNameId, @Nullable Set<String> newValue) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        // Passing null removes the key, because putStringSet treats a null set like remove.
        editor.putStringSet(context.getResources().getString(settingNameId), newValue);
        editor.apply();
    }

    public static void setIntSetting(Context context, @StringRes int settingNameId, int newValue) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(context.getResources().getString(settingNameId), newValue);
        editor.apply();
    }

    public static void setLongSetting(Context context, @StringRes int settingNameId, long newValue) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(context.getResources().getString(settingNameId), newValue);
        editor.apply();
    }

    public static void setBooleanSetting(Context context, @StringRes int settingNameId, boolean newValue) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(context.getResources().getString(settingNameId), newValue);
        editor.apply();
    }

    public static boolean getBooleanSetting(Context context, @StringRes int settingNameId,
                                            boolean defaultBooleanResponse) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getBoolean(context.getResources().getString(settingNameId), defaultBooleanResponse);
    }

    public static void setBatchSettings(Context context, @NonNull BatchEditor editor) {
        SharedPreferences.Editor prefEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // The callback receives a raw editor and may put or remove any keys. Nothing is saved
        // until apply() runs after it returns, and if it throws, none of its changes are applied.
        editor.onEdit(prefEditor);
        prefEditor.apply();
    }

    /**
     * Callback type for setBatchSettings; it should only stage edits, because the helper applies
     * them.
     */
    public interface BatchEditor {
        void onEdit(@NonNull SharedPreferences.Editor preferencesEditor);
    }
}

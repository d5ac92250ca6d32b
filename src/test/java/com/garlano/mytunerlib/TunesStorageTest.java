package com.garlano.mytunerlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.garlano.mytunerlib.storage.PreferencesProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The data SDK's stores: its encrypted preferences. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the SDK alone, without the app's start
public class TunesStorageTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void encryptedPreferencesRoundTripAndKeepNoPlainText() {
        PreferencesProvider.instances.clear();
        SharedPreferences prefs = PreferencesProvider.getPreferences(context, "navigation");
        prefs.edit().putString("station", "Radio 1").commit();
        prefs.edit().putLong("played", 42L).commit();

        assertEquals("Radio 1", prefs.getString("station", null));
        assertEquals(42L, prefs.getLong("played", 0L));
        assertNull(prefs.getString("missing", null));
        SharedPreferences raw = context.getSharedPreferences("navigation", Context.MODE_PRIVATE);
        assertFalse(raw.contains("station"));
        assertFalse(raw.getAll().containsValue("Radio 1"));

        prefs.edit().remove("station").commit();
        assertEquals("gone", prefs.getString("station", "gone"));
    }
}

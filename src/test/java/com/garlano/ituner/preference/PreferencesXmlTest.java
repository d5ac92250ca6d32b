package com.garlano.ituner.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;
import org.robolectric.RuntimeEnvironment;

import com.garlano.ituner.utils.NightModeUtils;
import com.garlano.itunerlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferencesXmlTest {

    @Test
    public void defaultsFromThePreferencesXmlDriveTheNightMode() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().clear().commit();
        PreferenceManager.setDefaultValues(context, R.xml.preferences, true);

        assertEquals("yes", prefs.getString(context.getString(R.string.pref_key_night_mode), null));
        assertFalse(prefs.contains(context.getString(R.string.pref_key_alarm_time)));
        NightModeUtils.INSTANCE.applyNightMode(context);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        prefs.edit().putString(context.getString(R.string.pref_key_night_mode), "auto").commit();
        NightModeUtils.INSTANCE.applyNightMode(context);
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
    }
}

package com.tordato.countryradios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.garlano.coreprovider.consent.GoogleAdsConsent;
import com.garlano.ituner.MyApplication;
import com.garlano.ituner.application.AppSettingsManager;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.db.objects.Radio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CountryRadiosApplicationTest {

    @Test
    public void theManifestsApplicationStartsTheCore() {
        CountryRadiosApplication app = (CountryRadiosApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MyApplication.getInstance());
        assertSame(app, CountryRadiosApplication.getInstance());

        // preferences: the defaults of R.xml.preferences and the values the app sets itself
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals("yes", prefs.getString(app.getString(R.string.pref_key_night_mode), null));
        assertEquals("00:00", prefs.getString(app.getString(R.string.pref_key_alarm_time), null));
        assertEquals(15, prefs.getInt(app.getString(R.string.pref_key_sleep_timer_duration), 0));
        assertFalse(prefs.getBoolean(app.getString(R.string.pref_key_is_first_launch), true));

        // the remote-config default (USE_LEGACY_CONSENT=false) picks the UMP consent
        assertTrue(app.getAdsConsent() instanceof GoogleAdsConsent);
        assertEquals(app.getPackageName(), app.getApplicationId());
    }

    @Test
    public void appSettingsComeFromTheManifestAndTheCachedGeolocationLocksRegions() {
        CountryRadiosApplication app = (CountryRadiosApplication) RuntimeEnvironment.getApplication();
        AppSettingsManager settings = AppSettingsManager.INSTANCE;
        assertEquals("radios_de_honduras", settings.getAppCodename());
        assertTrue(settings.getAppStoreUrl().endsWith("id=radios.de.honduras.gratis"));
        assertTrue(settings.isFree()); // the billing stand-in answers unpaid

        Radio honduran = Radio.get(app.getDaoSession(), 101); // geolocation codes: HN
        cacheGeolocation(app, "US,US-CA");
        settings.getGeolocationCodes(app);
        assertFalse(settings.isGeolocationPermitted(honduran));
        cacheGeolocation(app, "HN,HN-FM");
        settings.getGeolocationCodes(app);
        assertTrue(settings.isGeolocationPermitted(honduran));
    }

    private static void cacheGeolocation(CountryRadiosApplication app, String codes) {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_key_location_ip_latitude), "14.1")
                .putString(app.getString(R.string.pref_key_location_ip_longitude), "-87.2")
                .putString(app.getString(R.string.pref_key_location_ip_geocodes), codes)
                .putLong(app.getString(R.string.pref_key_location_ip_last_timestamp), System.currentTimeMillis())
                .commit();
    }
}

package com.tordato.countryradios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SplashRestartTest {

    private final CountryRadiosApplication app = (CountryRadiosApplication) RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        System.clearProperty("remoteconfig.file");
    }

    @Test
    public void aScreenNotOpenedByTheSplashGoesBackThroughItWithItsLink() {
        Activity screen = Robolectric.buildActivity(Activity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("countryradios://radio/101"))).setup().get();
        shadowOf(app).clearNextStartedActivities();
        app.checkRestartSplash(screen, false, 0L);

        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tordato.countryradios.screens.splash.SplashActivity", splash.getComponent().getClassName());
        assertEquals(Uri.parse("countryradios://radio/101"), splash.getData());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void afterAnHourAwayTheSplashComesBackOnlyWhenTheRemoteConfigAsks() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(app).clearNextStartedActivities();
        long twoHoursAgo = System.currentTimeMillis() - 2 * 3600_000L;
        app.checkRestartSplash(screen, true, twoHoursAgo); // SPLASH_1_HOUR is off by default
        assertNull(shadowOf(app).getNextStartedActivity());

        File values = File.createTempFile("remote", ".properties");
        values.deleteOnExit();
        Files.writeString(values.toPath(), "SPLASH_1_HOUR=true\n");
        System.setProperty("remoteconfig.file", values.getPath());
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
        app.getUiRemoteConfig().updateRemoteState();

        app.checkRestartSplash(screen, true, System.currentTimeMillis() - 10 * 60_000L);
        assertNull(shadowOf(app).getNextStartedActivity());
        app.checkRestartSplash(screen, true, twoHoursAgo);
        assertEquals("com.tordato.countryradios.screens.splash.SplashActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}

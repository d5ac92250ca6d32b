package com.tordato.countryradios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;

import com.garlano.ituner.usagetracker.AppUsageTrackerModule;
import com.tordato.countryradios.screens.datacollection.DataCollectionWarningRemote;
import com.tordato.countryradios.screens.main.MainActivity;
import com.tordato.countryradios.screens.rater.RaterActivity;
import com.tordato.countryradios.screens.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import radios.de.honduras.gratis.R;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DialogsTest {

    private CountryRadiosApplication app;

    @Before
    public void setUp() throws Exception {
        app = AppStart.startApp();
    }

    @After
    public void tearDown() {
        System.clearProperty("remoteconfig.file");
    }

    @Test
    public void theRemoteConfigShowsTheDataCollectionWarningOnceAndASurveyLinkOpensTheSurvey() throws Exception {
        remoteValues("POPUP_CONSENT_WARNING=1\n");
        MainActivity main = openMain(null);
        DialogFragment warning = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("TOPS_MENU_DIALOG");
        assertNotNull(warning);
        warning.requireView().findViewById(R.id.btn_continue).performClick();
        idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("TOPS_MENU_DIALOG"));
        assertTrue(DataCollectionWarningRemote.INSTANCE.wasDialogDisplayed(app));
        assertNull(openMain(null).getSupportFragmentManager().findFragmentByTag("TOPS_MENU_DIALOG"));

        String survey = "http://127.0.0.1/survey?id=7";
        main = openMain(Uri.parse("survey://open/" + Uri.encode(survey)));
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("REMOTE_SURVEY");
        WebView webview = dialog.requireView().findViewById(R.id.webview);
        assertEquals(survey, shadowOf(webview).getLastLoadedUrl());
        dialog.requireView().findViewById(R.id.close_button).performClick();
        idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("REMOTE_SURVEY"));
    }

    @Test
    public void theRaterOpensOnceASessionAfterGoodPlaysAndNoMoreOnceAnswered() throws Exception {
        AppUsageTrackerModule tracker = app.getAppUsageTrackerModule();
        tracker.sessionStarted(1);
        for (int i = 0; i < 3; i++) tracker.incrementRaterSuccessfulPlayCount();
        tracker.raterReceivedStreamError();
        openMain(null);
        assertNull(nextStarted(RaterActivity.class)); // a stream error this session: no rater

        tracker.sessionStarted(2);
        for (int i = 0; i < 3; i++) tracker.incrementRaterSuccessfulPlayCount();
        openMain(null);
        Intent rater = nextStarted(RaterActivity.class);
        assertNotNull(rater);
        openMain(null);
        assertNull(nextStarted(RaterActivity.class)); // once a session

        RaterActivity activity = Robolectric.buildActivity(RaterActivity.class, rater).setup().get();
        idle();
        activity.findViewById(R.id.tv_rater_no).performClick(); // "Do you enjoy the app?" no
        assertTrue(activity.isFinishing());
        assertTrue(tracker.wasRaterUsedBefore());

        tracker.sessionStarted(3);
        for (int i = 0; i < 3; i++) tracker.incrementRaterSuccessfulPlayCount();
        openMain(null);
        assertNull(nextStarted(RaterActivity.class));
    }

    private MainActivity openMain(Uri data) throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        Intent main = null;
        long end = System.currentTimeMillis() + 10_000;
        while (main == null && System.currentTimeMillis() < end) {
            idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null && MainActivity.class.getName().equals(next.getComponent().getClassName())) main = next;
        }
        main.setData(data);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        idle();
        return activity;
    }

    private Intent nextStarted(Class<?> type) {
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) return next;
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static void remoteValues(String properties) throws Exception {
        File file = File.createTempFile("remote", ".properties");
        file.deleteOnExit();
        Files.writeString(file.toPath(), properties);
        System.setProperty("remoteconfig.file", file.getPath());
    }
}

package com.tordato.countryradios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceManager;

import com.android.billingclient.api.BillingStandIn;
import com.android.billingclient.api.ProductDetails;
import com.garlano.ituner.application.AppSettingsManager;
import com.garlano.ituner.preference.ImageListPreferenceDialogFragmentCompat;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.garlano.mytuner.dataprovider.helpers.EventsHelper;
import com.tordato.countryradios.screens.preferences.PreferencesFragment;
import com.tordato.countryradios.screens.preferences.SettingsDialogActivity;
import com.tordato.countryradios.screens.main.MainActivity;
import com.tordato.countryradios.screens.permissions.RequestAlarmPermissionsDialog;
import com.tordato.countryradios.screens.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import radios.de.honduras.gratis.R;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SettingsTest {

    private CountryRadiosApplication app;
    private SharedPreferences prefs;
    private AlarmManager alarmManager;

    @Before
    public void setUp() throws Exception {
        app = AppStart.startApp();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        alarmManager = app.getSystemService(AlarmManager.class);
    }

    @After
    public void tearDown() {
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        BillingStandIn.products.clear();
        System.clearProperty("remoteconfig.file");
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
    }

    @Test
    public void theSettingsTabSetsTheAlarmStartsTheSleepTimerAndAppliesTheNightMode() throws Exception {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        MainActivity main = openSettingsTab();

        // alarm: switch on, Monday, 07:30 from the time dialog
        main.findViewById(R.id.alarm_on_off).performClick();
        main.findViewById(R.id.monday).performClick();
        main.findViewById(R.id.alarm_time).performClick();
        idle();
        AlertDialog timeDialog = (AlertDialog) dialog(main).getDialog();
        TimePicker picker = find(timeDialog.getWindow().getDecorView(), TimePicker.class);
        picker.setHour(7);
        picker.setMinute(30);
        timeDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(prefs.getBoolean(app.getString(R.string.pref_key_alarm), false));
        List<ShadowAlarmManager.ScheduledAlarm> alarms = alarms("AlarmScheduler.ACTION_ALARM_START");
        assertEquals(1, alarms.size());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarms.get(0).getTriggerAtMs());
        assertEquals(Calendar.MONDAY, at.get(Calendar.DAY_OF_WEEK));
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));

        // sleep timer: the play button starts it
        int before = shadowOf(alarmManager).getScheduledAlarms().size();
        settings(main).scrollToPreference(app.getString(R.string.pref_key_sleep_timer_custom_widget));
        idle();
        main.findViewById(R.id.play_pause_button).performClick();
        idle();
        assertTrue(prefs.getLong(app.getString(R.string.pref_key_sleep_timer_started_timestamp), 0) > 0);
        assertEquals(before + 1, shadowOf(alarmManager).getScheduledAlarms().size());

        PreferencesFragment settings = settings(main);
        // the free app has no equalizer row; the country row opens its image list
        assertNull(settings.findPreference(app.getString(R.string.pref_key_eq)));
        settings.findPreference(app.getString(R.string.pref_key_default_country)).performClick();
        idle();
        assertTrue(dialog(main) instanceof ImageListPreferenceDialogFragmentCompat);

        // night mode (the activity is recreated in it)
        ListPreference nightMode = settings.findPreference(app.getString(R.string.pref_key_night_mode));
        nightMode.setValue("no");
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void withoutTheExactAlarmPermissionTheAlarmStaysOffAndThePermissionDialogOpens() throws Exception {
        MainActivity main = openSettingsTab();
        main.findViewById(R.id.monday).performClick();
        main.findViewById(R.id.alarm_on_off).performClick();
        idle();
        assertFalse(prefs.getBoolean(app.getString(R.string.pref_key_alarm), true));
        assertTrue(alarms("AlarmScheduler.ACTION_ALARM_START").isEmpty());
        assertNotNull(settings(main).getChildFragmentManager().findFragmentByTag("ALARM_PERMISSIONS"));
        assertTrue(settings(main).getChildFragmentManager().findFragmentByTag("ALARM_PERMISSIONS")
                instanceof RequestAlarmPermissionsDialog);

        // the alarm-only settings screen holds the alarm rows and no others
        SettingsDialogActivity dialog = Robolectric.buildActivity(SettingsDialogActivity.class,
                SettingsDialogActivity.Companion.startIntent(app)).setup().get();
        PreferencesFragment alarmOnly = (PreferencesFragment) dialog.getSupportFragmentManager().findFragmentById(R.id.container);
        assertNotNull(alarmOnly.findPreference(app.getString(R.string.pref_key_alarm_custom_widget)));
        assertNull(alarmOnly.findPreference(app.getString(R.string.pref_key_night_mode)));
    }

    @Test
    public void theOtherRowsShowTheVersionSwitchClockModeOpenBatteryAndConsentAndStartThePurchase() throws Exception {
        File remote = File.createTempFile("remote", ".properties");
        remote.deleteOnExit();
        Files.writeString(remote.toPath(), "CLOCK_MODE2=true\n");
        System.setProperty("remoteconfig.file", remote.getPath());
        BillingStandIn.products.put("pro_upgrade", new ProductDetails("pro_upgrade", 1_990_000, "EUR"));
        MainActivity main = openSettingsTab();
        PreferencesFragment settings = settings(main);

        assertEquals("1.0", settings.findPreference(app.getString(R.string.pref_key_app_version)).getSummary());

        // clock mode (the full player reads the same setting)
        tap(settings, R.string.pref_key_clock_mode);
        assertFalse(prefs.getBoolean(app.getString(R.string.pref_key_clock_mode), true));

        // battery: the app is restricted, so the row asks the system to lift the restriction
        tap(settings, R.string.pref_key_battery_restriction);
        Intent battery = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, battery.getAction());
        assertEquals("package:" + app.getPackageName(), battery.getDataString());

        // consent: inside the EEA the consent form opens over the screen, and its answer is stored
        ViewGroup content = main.findViewById(android.R.id.content);
        int before = content.getChildCount();
        tap(settings, R.string.pref_key_consent_sdk);
        waitFor(() -> content.getChildCount() > before);
        Button consent = find(content.getChildAt(content.getChildCount() - 1), Button.class);
        assertEquals("Consent", consent.getText().toString());
        consent.performClick();
        assertTrue(app.getAdsConsent().userConsentedToDataCollection());

        // buy pro: the purchase flow starts with the product's price; the store stand-in cancels it, the app stays free
        tap(settings, R.string.pref_key_buy_pro);
        Map<String, ?> flowPrices = ReflectionHelpers.getField(app.getBillingModule(), "skuPrices");
        waitFor(() -> flowPrices.containsKey("pro_upgrade"));
        idle();
        assertTrue(AppSettingsManager.INSTANCE.isFree());
        assertNotNull(settings.findPreference(app.getString(R.string.pref_key_buy_pro)));
    }

    @Test
    public void inTheProAppTheEqualizerRowListsThePresetsAndTurnsThemOffForThePlayer() throws Exception {
        MainActivity main = openSettingsTab();
        app.getAppUnlockRepository().purchasedInApp(); // paid, set by the test: the store stand-in sells nothing
        prefs.edit().putString(app.getString(R.string.pref_key_eq), "2").commit(); // a preset chosen before
        BottomNavigationView tabs = main.findViewById(R.id.cr_bottombar);
        tabs.setSelectedItemId(R.id.tab_home);
        idle();
        tabs.setSelectedItemId(R.id.tab_preferences);
        idle();
        CountDownLatch told = new CountDownLatch(1);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) { told.countDown(); }
        }, new IntentFilter(EventsHelper.EVENT_PREF_EQUALIZER_PRESET_CHANGED));

        ListPreference eq = settings(main).findPreference(app.getString(R.string.pref_key_eq));
        eq.performClick();
        idle();
        Fragment host = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        AlertDialog list = (AlertDialog) ((DialogFragment) host.getChildFragmentManager()
                .findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG")).getDialog();
        // "off" and the device's presets (Robolectric's equalizer has none)
        assertEquals(app.getString(R.string.TRANS_EQUALIZER_OFF), list.getListView().getAdapter().getItem(0).toString());
        list.getListView().performItemClick(null, 0, 0);
        waitFor(() -> told.getCount() == 0);
        assertEquals("-1", prefs.getString(app.getString(R.string.pref_key_eq), null));
    }

    private void tap(PreferencesFragment settings, int key) {
        settings.findPreference(app.getString(key)).performClick();
        idle();
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private MainActivity openSettingsTab() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(10_000)).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.cr_bottombar)).setSelectedItemId(R.id.tab_preferences);
        idle();
        return main;
    }

    private static PreferencesFragment settings(MainActivity main) {
        Fragment host = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return (PreferencesFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static DialogFragment dialog(MainActivity main) {
        Fragment host = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return (DialogFragment) host.getChildFragmentManager().findFragmentByTag("preference.dialog");
    }

    private List<ShadowAlarmManager.ScheduledAlarm> alarms(String action) {
        List<ShadowAlarmManager.ScheduledAlarm> found = new java.util.ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            if (alarm.operation != null && action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) found.add(alarm);
        }
        return found;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private Intent nextStarted(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) return next;
            Thread.sleep(20);
        }
        throw new AssertionError("no activity started");
    }
}

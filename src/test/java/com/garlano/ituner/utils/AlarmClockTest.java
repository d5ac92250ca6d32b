package com.garlano.ituner.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.media.MediaBrowserServiceCompat;
import androidx.preference.PreferenceManager;

import com.garlano.ituner.application.activities.AlarmActivity;
import com.garlano.ituner.media.service2.AlarmService;
import com.garlano.ituner.media.service2.MediaService2;
import com.garlano.itunerlib.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaController;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AlarmClockTest.SessionCommands.class)
public class AlarmClockTest {

    private static final String ACTION_ALARM_START = "AlarmScheduler.ACTION_ALARM_START";

    private Application app;
    private SharedPreferences preferences;
    private AlarmManager alarmManager;
    private MediaService2 mediaService;

    /** Records the commands that controllers send, which Robolectric does not carry to the session. */
    @Implements(MediaController.class)
    public static class SessionCommands extends ShadowMediaController {
        static final List<String> sent = new ArrayList<>();
        static MediaSession.Token sessionToken;
        @RealObject private MediaController controller;

        @Implementation
        protected void sendCommand(String command, Bundle args, ResultReceiver cb) {
            sent.add(command);
            sessionToken = controller.getSessionToken();
        }
    }

    @Before
    public void setUp() {
        SessionCommands.sent.clear();
        app = RuntimeEnvironment.getApplication();
        preferences = PreferenceManager.getDefaultSharedPreferences(app);
        alarmManager = app.getSystemService(AlarmManager.class);
        // The alarm rings at 07:30 on Mondays and Wednesdays with station 104
        Set<String> days = new HashSet<>(List.of(String.valueOf(Calendar.MONDAY), String.valueOf(Calendar.WEDNESDAY)));
        preferences.edit()
                .putBoolean(app.getString(R.string.pref_key_alarm), true)
                .putString(app.getString(R.string.pref_key_alarm_time), "07:30")
                .putStringSet(app.getString(R.string.pref_key_alarm_days), days)
                .putString(app.getString(R.string.pref_key_alarm_radio), "104")
                .commit();
        // MediaService2 answers the browser connections of AlarmService and AlarmActivity
        mediaService = Robolectric.buildService(MediaService2.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaService2.class),
                mediaService.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
    }

    private List<ShadowAlarmManager.ScheduledAlarm> startAlarms() {
        List<ShadowAlarmManager.ScheduledAlarm> alarms = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            if (ACTION_ALARM_START.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) alarms.add(alarm);
        }
        return alarms;
    }

    @Test
    public void theAlarmSetFromThePreferencesRingsInItsNotificationAndAsksMediaService2ToPlay() {
        UserAlarmUseCase.INSTANCE.scheduleAlarm(app);

        List<ShadowAlarmManager.ScheduledAlarm> alarms = startAlarms();
        assertEquals(2, alarms.size());
        Set<Integer> days = new HashSet<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            days.add(at.get(Calendar.DAY_OF_WEEK));
            assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
            assertEquals(30, at.get(Calendar.MINUTE));
            assertTrue(at.getTimeInMillis() > System.currentTimeMillis());
            assertTrue(at.getTimeInMillis() <= System.currentTimeMillis() + 7 * 24 * 3600 * 1000L);
            assertNotNull(alarm.getAlarmClockInfo());
        }
        assertEquals(Set.of(Calendar.MONDAY, Calendar.WEDNESDAY), days);

        // The alarm fires: AlarmScheduler starts AlarmService and sets the same day of next week
        ShadowAlarmManager.ScheduledAlarm monday = alarms.get(0);
        shadowOf(alarmManager).fireAlarm(monday);
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AlarmService.class.getName(), started.getComponent().getClassName());
        assertEquals(2, startAlarms().size());

        AlarmService service = Robolectric.buildService(AlarmService.class, started).create().get();
        ShadowLooper.idleMainLooper();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(Notification.CATEGORY_ALARM, notification.category);
        assertEquals(AlarmActivity.class.getName(),
                shadowOf(notification.fullScreenIntent).getSavedIntent().getComponent().getClassName());
        // AlarmService's browser connection sends COMMAND_PLAY_ALARM to MediaService2's session
        assertEquals(List.of(MediaService2.COMMAND_PLAY_ALARM), SessionCommands.sent);
        assertEquals(mediaService.getSessionToken().getToken(), SessionCommands.sessionToken);
    }

    @Test
    public void dismissingTheNotificationBeforeTheAlarmSkipsThatDayUntilNextWeek() throws Exception {
        UserAlarmUseCase.INSTANCE.scheduleAlarm(app);
        ShadowAlarmManager.ScheduledAlarm show = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if ("AlarmScheduler.ACTION_ALARM_NOTIF_SHOW".equals(intent.getAction())
                    && intent.getIntExtra("AlarmScheduler.EXTRA_WEEK_DAY", 0) == Calendar.MONDAY) show = alarm;
        }
        long monday = startAlarms().stream().filter(a -> dayOf(a) == Calendar.MONDAY).findFirst().get().getTriggerAtMs();

        shadowOf(alarmManager).fireAlarm(show);
        ShadowLooper.idleMainLooper();
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
        assertEquals(app.getString(R.string.TRANS_GENERAL_DISMISS), notification.actions[0].title.toString());

        notification.actions[0].actionIntent.send();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1));
        List<ShadowAlarmManager.ScheduledAlarm> alarms = startAlarms();
        assertEquals(2, alarms.size());
        long nextMonday = alarms.stream().filter(a -> dayOf(a) == Calendar.MONDAY).findFirst().get().getTriggerAtMs();
        assertEquals(7, Math.round((nextMonday - monday) / (24 * 3600 * 1000.0)));
    }

    private static int dayOf(ShadowAlarmManager.ScheduledAlarm alarm) {
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        return at.get(Calendar.DAY_OF_WEEK);
    }

    @Test
    public void theAlarmScreenSnoozesForTenMinutesOrOpensTheAppToKeepPlaying() {
        ActivityController<AlarmActivity> controller = Robolectric.buildActivity(AlarmActivity.class).setup();
        ShadowLooper.idleMainLooper();

        long before = System.currentTimeMillis();
        controller.get().findViewById(R.id.btn_snooze_alarm).performClick();

        List<ShadowAlarmManager.ScheduledAlarm> alarms = startAlarms();
        assertEquals(1, alarms.size());
        long inTenMinutes = alarms.get(0).getTriggerAtMs() - before;
        assertTrue(inTenMinutes > 9 * 60 * 1000L && inTenMinutes <= 10 * 60 * 1000L);
        assertTrue(controller.get().isFinishing());

        // keep playing: the screen gives way to the app, opened as its launcher would
        AlarmActivity alarm = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        alarm.findViewById(R.id.btn_keep_playing).performClick();
        assertTrue(alarm.isFinishing());
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(),
                shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void withoutTheExactAlarmPermissionABootNotifiesAndTheGrantSetsTheAlarm() {
        NotificationManager notificationManager = app.getSystemService(NotificationManager.class);
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();

        assertTrue(startAlarms().isEmpty());
        Notification permission = shadowOf(notificationManager).getNotification(1110);
        assertEquals(app.getString(R.string.TRANS_ALARM_DISABLED), permission.extras.getString(Notification.EXTRA_TITLE));

        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        app.sendBroadcast(new Intent(AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED));
        ShadowLooper.idleMainLooper();

        assertNull(shadowOf(notificationManager).getNotification(1110));
        assertEquals(2, startAlarms().size());
    }
}

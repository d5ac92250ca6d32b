package com.garlano.ituner.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.KeyEvent;

import androidx.preference.PreferenceManager;

import com.garlano.itunerlib.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SleepTimerTest {

    @Test
    public void startSetsTheAlarmAndNotificationWhoseEndStopsPlaybackAndCancelClearsThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
        preferences.edit().putInt(app.getString(R.string.pref_key_sleep_timer_duration), 30).commit();
        AlarmManager alarmManager = app.getSystemService(AlarmManager.class);
        NotificationManager notificationManager = app.getSystemService(NotificationManager.class);

        UserSleepTimerUseCase.INSTANCE.startSleepTimer(app, preferences, System.currentTimeMillis());

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).peekNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        assertEquals(SystemClock.elapsedRealtime() + 30 * 60 * 1000, alarm.getTriggerAtMs());
        assertNotNull(shadowOf(notificationManager).getNotification(UserSleepTimerUseCase.SLEEP_TIMER_NOTIFICATION_ID));

        // The alarm fires: SleepTimerFinishedReceiver sends the media button's stop, which the media button receiver
        // hands to MediaService2 through a browser connection (the service itself is not bound here)
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, "com.garlano.ituner.media.service2.MediaService2"));
        preferences.edit().putLong(app.getString(R.string.pref_key_sleep_timer_started_timestamp), 5L).commit();
        shadowOf(alarmManager).fireAlarm(alarm);
        ShadowLooper.idleMainLooper();
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent stop = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_BUTTON, stop.getAction());
        assertEquals("androidx.media.session.MediaButtonReceiver", stop.getComponent().getClassName());
        assertEquals(KeyEvent.KEYCODE_MEDIA_STOP, ((KeyEvent) stop.getParcelableExtra(Intent.EXTRA_KEY_EVENT)).getKeyCode());
        assertEquals(0L, preferences.getLong(app.getString(R.string.pref_key_sleep_timer_started_timestamp), -1));

        preferences.edit().putLong(app.getString(R.string.pref_key_sleep_timer_started_timestamp), 5L).commit();
        UserSleepTimerUseCase.INSTANCE.cancelSleepTimer(app, preferences);

        assertNull(shadowOf(alarmManager).peekNextScheduledAlarm());
        assertNull(shadowOf(notificationManager).getNotification(UserSleepTimerUseCase.SLEEP_TIMER_NOTIFICATION_ID));
        assertEquals(0L, preferences.getLong(app.getString(R.string.pref_key_sleep_timer_started_timestamp), -1));
    }
}

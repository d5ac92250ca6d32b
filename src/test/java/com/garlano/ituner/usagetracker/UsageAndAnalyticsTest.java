package com.garlano.ituner.usagetracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garlano.ituner.MyApplication;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UsageAndAnalyticsTest {

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void sessionsFirstSessionAndRaterCounters() throws Exception {
        MyApplication app = MyApplication.getInstance();
        AppUsageTrackerModule tracker = app.getAppUsageTrackerModule();

        // the start records the first session once
        await(tracker::hasSetFirstSessionProperties);
        long firstSession = tracker.getFirstSessionTimestamp();
        assertEquals("1.0", tracker.getFirstSessionVersionName());

        // a start long after the last exit opens a session; coming back right away doesn't
        AppUsageTrackerSessionUtils.INSTANCE.onSessionStarted(tracker);
        await(() -> tracker.getSessionsCount() == 1);
        AppUsageTrackerSessionUtils.INSTANCE.onSessionStopped(tracker);
        await(() -> tracker.getLastExitedAppTimestamp() != 0);
        AppUsageTrackerSessionUtils.INSTANCE.onSessionStarted(tracker);
        Thread.sleep(300);
        assertEquals(1, tracker.getSessionsCount());
        assertEquals(firstSession, tracker.getFirstSessionTimestamp());

        // the zapping counter starts from the plays the rater counted
        tracker.incrementRaterSuccessfulPlayCount();
        tracker.incrementRaterSuccessfulPlayCount();
        tracker.incrementSmartphoneZappingCounter();
        assertEquals(3L, tracker.getSmartphoneZappingCounter());
    }

    @Test
    public void analyticsEventsReachTheServicesTrimmed() {
        StringBuilder longName = new StringBuilder();
        for (int i = 0; i < 150; i++) longName.append('x');
        MyApplication.getInstance().getAnalyticsManager().clickedHomeTab(longName);
        String event = ShadowLog.getLogsForTag("FirebaseAnalytics").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith("event V2_CLICKED_HOME_TAB")).findFirst().orElse("");
        assertTrue(event.contains("TAB_NAME=" + longName.substring(0, 100) + "}"));
    }
}

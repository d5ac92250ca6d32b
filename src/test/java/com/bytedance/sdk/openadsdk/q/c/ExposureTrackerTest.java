package com.bytedance.sdk.openadsdk.q.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.core.f0.q;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The exposure tracker's start, as an ad view uses it: create(...) then onEvent(4), reports through ExposureReporter. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the tracker alone, without the app's start
public class ExposureTrackerTest {
    private final List<Object[]> reports = new CopyOnWriteArrayList<>();
    private FrameLayout screen;

    @Before
    public void showScreen() {
        ExposureReporter.listener = (conf, snapshot, type) -> reports.add(new Object[] {conf, snapshot, type});
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        screen = new FrameLayout(activity);
        activity.setContentView(screen);
    }

    @After
    public void dropListener() {
        ExposureReporter.listener = null;
    }

    @Test
    public void areaExposureIsReportedOnceAfterASecondVisibleAndNeverWhenHidden() throws Exception {
        View shown = addView(View.VISIBLE);
        View hidden = addView(View.INVISIBLE);
        q conf = new q();
        ExposureTracker.create(false, 7, shown, conf, 1).onEvent(4);
        ExposureTracker.create(false, 8, hidden, new q(), 2).onEvent(4);

        pass(400);
        assertEquals(0, reports.size());
        pass(2000);
        assertEquals(1, reports.size());
        assertEquals(conf, reports.get(0)[0]);
        ExposureSnapshot snapshot = (ExposureSnapshot) reports.get(0)[1];
        assertEquals(120, snapshot.width);
        assertEquals(80, snapshot.height);
        assertEquals(1f, snapshot.alpha, 0f);
        assertEquals(1, reports.get(0)[2]);
    }

    @Test
    public void videoExposureCountsOnlyWhilePlaying() throws Exception {
        ExposureTracker tracker = ExposureTracker.create(true, 9, addView(View.VISIBLE), new q(), 3);
        tracker.onEvent(4);
        pass(2500);
        assertEquals("not playing", 0, reports.size());

        tracker.onEvent(0);
        pass(1000);
        tracker.onEvent(2);
        pass(1500);
        assertEquals("paused before two seconds of play", 0, reports.size());

        tracker.onEvent(0);
        pass(2800);
        assertEquals(1, reports.size());
        assertTrue(tracker.isReported());
    }

    private View addView(int visibility) {
        View view = new View(screen.getContext());
        view.setVisibility(visibility);
        screen.addView(view, new FrameLayout.LayoutParams(120, 80));
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /** The trackers poll on their own thread by the system clock and time their exposure by the wall clock. */
    private static void pass(long millis) throws InterruptedException {
        for (long passed = 0; passed < millis; passed += 50) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }
}

/*
 * Runs every tracker's polling on one shared background HandlerThread and its handler.
 * schedule(tracker) creates both lazily and posts the tracker as a message, using the tracker id
 * as what and pollInterval() as the delay. handleMessage calls checkVisibility(), then advances or
 * resets the tracker, and reposts it while isListening() is true. This loop ends when the tracker
 * reports, is dropped, or stops listening. cancel(tracker) cancels a pending poll.
 */
package com.bytedance.sdk.openadsdk.q.c;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.bytedance.sdk.component.utils.m;

public class PollScheduler {

    private static HandlerThread thread;

    private static PollHandler handler;

    public static void schedule(ExposureTracker tracker) {
        if (tracker == null) {
            return;
        }
        start();
        if (handler != null) {
            handler.enqueue(tracker);
        }
    }

    public static void cancel(ExposureTracker tracker) {
        if (tracker == null) {
            return;
        }
        if (handler != null) {
            try {
                // Unboxing a null id throws here, and the catch below swallows it.
                int trackerId = tracker.getTrackerId();
                if (handler.hasMessages(trackerId)) {
                    handler.removeMessages(trackerId);
                }
            } catch (Exception e) {
                // ignored
            }
        }
    }


    public static void start() {
        if (handler != null) {
            return;
        }
        // The isAlive check is repeated inside the lock so that concurrent callers start only one
        // thread. On failure the error is logged and handler may stay null, so callers skip posting.
        try {
            if (thread == null || !thread.isAlive()) {
                synchronized (PollScheduler.class) {
                    if (thread == null || !thread.isAlive()) {
                        thread = new HandlerThread("csj_MRC");
                        thread.start();
                        handler = new PollHandler(thread.getLooper());
                    }
                }
            }
        } catch (Throwable throwable) {
            m.b("MRC", throwable.getMessage());
        }
    }

    public static void b() {
    }

    public static class PollHandler extends Handler {

        public PollHandler(Looper looper) {
            super(looper);
        }

        public void enqueue(ExposureTracker tracker) {
            if (tracker == null) {
                return;
            }
            int trackerId = tracker.getTrackerId();
            // Allowing only one pending message per id stops startListening() and the repost below from
            // stacking two poll loops for the same tracker.
            if (!hasMessages(trackerId)) {
                Message message = Message.obtain();
                message.what = trackerId;
                message.obj = tracker;
                sendMessageDelayed(message, tracker.pollInterval());
            }
        }

        @Override
        public void handleMessage(Message msg) {
            ExposureTracker tracker = (ExposureTracker) msg.obj;
            if (tracker == null) {
                return;
            }
            int ret = tracker.checkVisibility();
            if (ret == 1) {
                tracker.countVisibleTime();
            } else if (ret == 2) {
                tracker.resetTimer();
            } else {
                TrackerLifecycle.end(tracker.getTrackerId());
                return;
            }
            // countVisibleTime() may have just reported, so the tracker is dropped instead of rescheduled.
            if (tracker.isReported()) {
                TrackerLifecycle.end(tracker.getTrackerId());
                return;
            }
            if (tracker.isListening()) {
                enqueue(tracker);
            }
        }
    }
}

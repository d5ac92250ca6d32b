/*
 * Runs every tracker's polling on one shared background HandlerThread and its handler a.
 * a(tracker) creates both lazily and posts the tracker as a message, using the tracker id as what
 * and f() as the delay. handleMessage calls l(), then advances or resets the tracker, and reposts
 * it while d() is true. This loop ends when the tracker reports, is dropped, or stops listening.
 * b(tracker) cancels a pending poll.
 */
package com.bytedance.sdk.openadsdk.q.c;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.bytedance.sdk.component.utils.m;

public class g {

    private static HandlerThread b;

    private static a_2 a;

    public static void a(b_2 tracker) {
        if (tracker == null) {
            return;
        }
        a();
        if (a != null) {
            a.a(tracker);
        }
    }

    public static void b(b_2 tracker) {
        if (tracker == null) {
            return;
        }
        if (a != null) {
            try {
                // Unboxing a null id throws here, and the catch below swallows it.
                int trackerId = tracker.g();
                if (a.hasMessages(trackerId)) {
                    a.removeMessages(trackerId);
                }
            } catch (Exception e) {
                // ignored
            }
        }
    }


    public static void a() {
        if (a != null) {
            return;
        }
        // The isAlive check is repeated inside the lock so that concurrent callers start only one
        // thread. On failure the error is logged and a may stay null, so callers skip posting.
        try {
            if (b == null || !b.isAlive()) {
                synchronized (g.class) {
                    if (b == null || !b.isAlive()) {
                        b = new HandlerThread("csj_MRC");
                        b.start();
                        a = new a_2(b.getLooper());
                    }
                }
            }
        } catch (Throwable throwable) {
            m.b("MRC", throwable.getMessage());
        }
    }

    public static void b() {
    }

    public static class a_2 extends Handler {

        public a_2(Looper looper) {
            super(looper);
        }

        public void a(b_2 tracker) {
            if (tracker == null) {
                return;
            }
            int trackerId = tracker.g();
            // Allowing only one pending message per id stops k() and the repost below from
            // stacking two poll loops for the same tracker.
            if (!hasMessages(trackerId)) {
                Message message = Message.obtain();
                message.what = trackerId;
                message.obj = tracker;
                sendMessageDelayed(message, tracker.f());
            }
        }

        @Override
        public void handleMessage(Message msg) {
            b_2 tracker = (b_2) msg.obj;
            if (tracker == null) {
                return;
            }
            int ret = tracker.l();
            if (ret == 1) {
                tracker.b();
            } else if (ret == 2) {
                tracker.j();
            } else {
                e.b(tracker.g());
                return;
            }
            // b() may have just reported, so the tracker is dropped instead of rescheduled.
            if (tracker.h()) {
                e.b(tracker.g());
                return;
            }
            if (tracker.d()) {
                a(tracker);
            }
        }
    }
}

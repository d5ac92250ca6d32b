/*
 * Decides whether a tracked view has stayed visible long enough to count as one exposure, then
 * reports it at most once. The constructor tags the view with the tracker id, and startListening()
 * hands the tracker to PollScheduler, whose handler polls it every pollInterval() milliseconds. On
 * each poll, checkVisibility() classifies the tracker, then countVisibleTime() builds up visible
 * time or resetTimer() resets it. startTime holds -1 until the first visible poll, and the flag
 * reported guards the single report made through report(). Subclasses supply the visibility test
 * isViewVisible(), the poll interval pollInterval() and the state handling onState(int).
 */
package com.bytedance.sdk.openadsdk.q.c;

import android.view.View;

import com.bytedance.sdk.openadsdk.core.f0.q;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 可见性检测器
 */
public abstract class ExposureTracker {

    private final Integer trackerId;

    // 判定可见所需的持续时长（毫秒）
    private final int threshold;

    public q config;
    public WeakReference<View> viewRef;

    /**
     * Set only by stop(); once it is true, checkVisibility() returns 3 and the handler drops the tracker.
     */
    private volatile boolean stopped;

    // 是否监听中
    public final AtomicBoolean listening;
    // 开始时间
    private final AtomicLong startTime;
    // 是否发送曝光
    private final AtomicBoolean reported;

    // 曝光上报时传入的类型
    private final int type;

    public ExposureTracker(Integer trackerId, View view, q conf, int threshold, int type) {
        this.trackerId = trackerId;
        this.threshold = threshold;
        this.config = conf;
        this.stopped = false;
        this.type = type;
        // trackerId is assigned above, so the tag written here already carries this tracker's id.
        this.bindView(view);
        listening = new AtomicBoolean(false);
        startTime = new AtomicLong(-1);
        reported = new AtomicBoolean(false);
    }

    public static ExposureTracker create(boolean video, Integer trackerId, View view, q conf, int type) {
        return video ?
                new VideoExposureTracker(trackerId, view, conf, type)
                : new AreaExposureTracker(trackerId, view, conf, type);
    }

    /**
     * A report needs at least two visible polls, because the first one only records the start
     * time. With threshold 1000 and a 100 ms poll starting at t=0, the report fires on the first
     * poll at t>=1000; a poll made while not listening restarts the count.
     */
    public void countVisibleTime() {
        // 1、尚未曝光
        if (isReported()) {
            return;
        }
        // 2、可见状态中
        if (!listening.get()) {
            resetTimer();
            return;
        }
        // 3、第一次
        boolean first = startTime.compareAndSet(-1, System.currentTimeMillis());
        if (first) {
            return;
        }
        // 4、满足可见
        if ((System.currentTimeMillis() - startTime.get()) >= threshold) {
            report();
        }
    }

    /**
     * compareAndSet lets the report fire only once, even when it is reached both from polling and
     * from onEvent(9).
     */
    public void report() {
        // 1、判定次数
        boolean ret = reported.compareAndSet(false, true);
        if (ret) {
            ExposureReporter.report(config, snapshot(), type);
        }
    }

    public boolean isListening() {
        return listening.get();
    }

    public ExposureSnapshot snapshot() {
        Reference<View> view = viewRef;
        if (view == null) {
            return new ExposureSnapshot(-1, -1, -1);
        }
        View targetView = view.get();
        if (targetView == null) {
            return new ExposureSnapshot(0, 0, 0);
        }
        return new ExposureSnapshot(targetView.getWidth(), targetView.getHeight(), targetView.getAlpha());
    }

    public Integer getTrackerId() {
        return trackerId;
    }

    public boolean isReported() {
        return reported.get();
    }

    public void stopListening() {
        listening.set(false);
        resetTimer();
    }

    public void resetTimer() {
        startTime.set(-1);
    }

    public void startListening() {
        boolean ret = listening.compareAndSet(false, true);
        if (ret) {
            PollScheduler.schedule(this);
        }
    }

    /**
     * Returns 1 when the tracker is already reported or the view is visible now, 2 when the view
     * is not visible, and 3 when the tracker should be dropped. A different id in the view's tag
     * means the view was rebound, so the tracker stops itself through stop() before it is dropped.
     */
    public int checkVisibility() {
        if (isReported()) {
            return 1;
        }
        Reference<View> view = this.viewRef;
        View targetView = view != null ? view.get() : null;
        // 清除
        if (targetView == null || stopped) {
            return 3;
        }
        // 重绑
        if (!getTrackerId().equals(targetView.getTag(33554433))) {
            stop();
            TrackerLifecycle.end(getTrackerId());
            return 3;
        }
        // 可见性检测
        if (getTrackerId().equals(targetView.getTag(33554433))) {
            if (isViewVisible()) {
                return 1;
            }
        }
        return 2;
    }

    public void stop() {
        stopped = true;
        PollScheduler.cancel(this);
    }

    public void bindView(View view) {
        if (view != null) {
            view.setTag(33554433, getTrackerId());
        }
        viewRef = new WeakReference<View>(view);
    }

    /**
     * Code 4 starts listening, 8 stops listening and resets the timer, and 9 forces the report.
     * Every other code goes to the subclass's onState(int).
     */
    public void onEvent(int code) {
        if (code == 4) {
            startListening();
        } else if (code == 8) {
            stopListening();
        } else if (code == 9) {
            report();
        } else {
            onState(code);
        }
    }

    public abstract void onState(int state);

    public abstract boolean isViewVisible();

    public abstract int pollInterval();

}

/*
 * Tracks exposure of a video view, with a 2000 ms threshold and a 200 ms poll. It counts the view
 * as visible only while playState is 1, which onState(int) sets from playback state codes.
 */
package com.bytedance.sdk.openadsdk.q.c;

import android.view.View;

import com.bytedance.sdk.openadsdk.core.f0.q;

/**
 * 视图曝光计算器（视频）
 */
public class VideoExposureTracker extends ExposureTracker {

    private int playState;

    public VideoExposureTracker(Integer trackerId, View view, q config, int type) {
        super(trackerId, view, config, 2000, type);
        this.playState = 0;
    }

    @Override
    public boolean isViewVisible() {
        return ViewVisibility.isVisible(viewRef.get()) && playState == 1;
    }

    @Override
    public void report() {
        super.report();
    }

    @Override
    public boolean isListening() {
        // When playState is 0 or 2, clearing the listening flag makes isListening() return false,
        // so the handler stops reposting.
        boolean notPlaying = playState == 2 || playState == 0;
        if (notPlaying) {
            listening.set(false);
        }
        return !notPlaying || super.isListening();
    }

    @Override
    public void startListening() {
        if (playState != 1) {
            return;
        }
        super.startListening();
    }

    /**
     * Codes are ignored after the report. Codes 5 or 6 set playState to 0 and 2 or 3 set it to 2,
     * each resetting the timer. Code 0 sets playState to 1 and starts listening only if it is not
     * already 1.
     */
    @Override
    public void onState(int state) {
        if (isReported()) {
            return;
        }
        if (state == 6 || state == 5) {
            this.playState = 0;
            resetTimer();
        }
        if (state == 3 || state == 2) {
            this.playState = 2;
            resetTimer();
        }
        if (this.playState == 1) {
            return;
        }
        if (state == 0) {
            this.playState = 1;
            startListening();
        }
    }

    @Override
    public int pollInterval() {
        return 1000 / 5;
    }
}

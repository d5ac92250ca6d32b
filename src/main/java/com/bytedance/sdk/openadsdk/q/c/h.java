/*
 * Tracks exposure of a video view, with a 2000 ms threshold and a 200 ms poll. It counts the view
 * as visible only while j is 1, which a(int) sets from playback state codes.
 */
package com.bytedance.sdk.openadsdk.q.c;

import android.view.View;

import com.bytedance.sdk.openadsdk.core.f0.q;

/**
 * 视图曝光计算器（视频）
 */
public class h extends b_2 {

    private int j;

    public h(Integer trackerId, View view, q config, int type) {
        super(trackerId, view, config, 2000, type);
        this.j = 0;
    }

    @Override
    public boolean a() {
        return f.a(c.get()) && j == 1;
    }

    @Override
    public void c() {
        super.c();
    }

    @Override
    public boolean d() {
        // When j is 0 or 2, clearing the listening flag makes d() return false, so the handler
        // stops reposting.
        boolean aCurr = j == 2 || j == 0;
        if (aCurr) {
            e_3.set(false);
        }
        return !aCurr || super.d();
    }

    @Override
    public void k() {
        if (j != 1) {
            return;
        }
        super.k();
    }

    /**
     * Codes are ignored after the report. Codes 5 or 6 set j to 0 and 2 or 3 set j to 2, each
     * resetting the timer. Code 0 sets j to 1 and starts listening only if j is not already 1.
     */
    @Override
    public void a(int state) {
        if (h()) {
            return;
        }
        if (state == 6 || state == 5) {
            this.j = 0;
            j();
        }
        if (state == 3 || state == 2) {
            this.j = 2;
            j();
        }
        if (this.j == 1) {
            return;
        }
        if (state == 0) {
            this.j = 1;
            k();
        }
    }

    @Override
    public int f() {
        return 1000 / 5;
    }
}

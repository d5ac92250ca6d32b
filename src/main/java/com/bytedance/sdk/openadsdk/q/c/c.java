/*
 * Tracks exposure by visible area, with a 1000 ms threshold and a 100 ms poll. Field j caches
 * whether the view is large: it stays -1 until the view has a positive size, so a() keeps
 * measuring until layout gives one.
 */
package com.bytedance.sdk.openadsdk.q.c;

import android.view.View;

import com.bytedance.sdk.openadsdk.core.f0.q;

/**
 * 视图曝光计算器（面积）
 */
public class c extends b_2 {

    private int j;

    public c(Integer trackerId, View view, q config, int type) {
        super(trackerId, view, config, 1000, type);
        this.j = -1;
        b(view);
    }

    private void b(View view) {
        if (view == null) {
            return;
        }
        int width = view.getWidth();
        int height = view.getHeight();
        if (width > 0 && height > 0) {
            // For example, 500x500=250000 gives 1, and 400x400=160000 gives 0.
            j = (width * height) >= 242500 ? 1 : 0;
        }
    }

    @Override
    public boolean a() {
        if (c == null || c.get() == null) {
            return false;
        }
        View view = c.get();
        if (j == -1) {
            b(view);
        }
        return f.a(view, j == 1);
    }

    @Override
    public void c() {
        super.c();
    }

    @Override
    public void a(int state) {
    }

    @Override
    public int f() {
        return 500 / 5;
    }
}

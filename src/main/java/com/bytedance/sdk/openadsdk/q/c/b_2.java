/*
 * Decides whether a tracked view has stayed visible long enough to count as one exposure, then
 * reports it at most once. The constructor tags the view with the tracker id, and k() starts
 * listening and hands the tracker to g, whose handler polls it every f() milliseconds. On each
 * poll, l() classifies the tracker, then b() builds up visible time or j() resets it. Start time a
 * holds -1 until the first visible poll, and flag b guards the single report made through c().
 * Subclasses supply the visibility test a(), the poll interval f() and the state handling a(int).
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
public abstract class b_2 {

    private final Integer g_3;

    // 判定可见所需的持续时长（毫秒）
    private final int f_3;

    public q d_3;
    public WeakReference<View> c;

    /**
     * Set only by m(); once it is true, l() returns 3 and the handler drops the tracker.
     */
    private volatile boolean h;

    // 是否监听中
    public final AtomicBoolean e_3;
    // 开始时间
    private final AtomicLong a;
    // 是否发送曝光
    private final AtomicBoolean b;

    // 曝光上报时传入的类型
    private final int i;

    public b_2(Integer trackerId, View view, q conf, int threshold, int type) {
        this.g_3 = trackerId;
        this.f_3 = threshold;
        this.d_3 = conf;
        this.h = false;
        this.i = type;
        // g_3 is assigned above, so the tag written here already carries this tracker's id.
        this.a(view);
        e_3 = new AtomicBoolean(false);
        a = new AtomicLong(-1);
        b = new AtomicBoolean(false);
    }

    public static b_2 a(boolean video, Integer trackerId, View view, q conf, int type) {
        return video ?
                new h(trackerId, view, conf, type)
                : new c(trackerId, view, conf, type);
    }

    /**
     * A report needs at least two visible polls, because the first one only records the start
     * time. With threshold 1000 and a 100 ms poll starting at t=0, the report fires on the first
     * poll at t>=1000; a poll made while not listening restarts the count.
     */
    public void b() {
        // 1、尚未曝光
        if (h()) {
            return;
        }
        // 2、可见状态中
        if (!e_3.get()) {
            j();
            return;
        }
        // 3、第一次
        boolean first = a.compareAndSet(-1, System.currentTimeMillis());
        if (first) {
            return;
        }
        // 4、满足可见
        if ((System.currentTimeMillis() - a.get()) >= f_3) {
            c();
        }
    }

    /**
     * compareAndSet lets the report fire only once, even when it is reached both from polling and
     * from b(9).
     */
    public void c() {
        // 1、判定次数
        boolean ret = b.compareAndSet(false, true);
        if (ret) {
            d.a(d_3, e(), i);
        }
    }

    public boolean d() {
        return e_3.get();
    }

    public a_2 e() {
        Reference<View> view = c;
        if (view == null) {
            return new a_2(-1, -1, -1);
        }
        View targetView = view.get();
        if (targetView == null) {
            return new a_2(0, 0, 0);
        }
        return new a_2(targetView.getWidth(), targetView.getHeight(), targetView.getAlpha());
    }

    public Integer g() {
        return g_3;
    }

    public boolean h() {
        return b.get();
    }

    public void i() {
        e_3.set(false);
        j();
    }

    public void j() {
        a.set(-1);
    }

    public void k() {
        boolean ret = e_3.compareAndSet(false, true);
        if (ret) {
            g.a(this);
        }
    }

    /**
     * Returns 1 when the tracker is already reported or the view is visible now, 2 when the view
     * is not visible, and 3 when the tracker should be dropped. A different id in the view's tag
     * means the view was rebound, so the tracker stops itself through m() before it is dropped.
     */
    public int l() {
        if (h()) {
            return 1;
        }
        Reference<View> view = this.c;
        View targetView = view != null ? view.get() : null;
        // 清除
        if (targetView == null || h) {
            return 3;
        }
        // 重绑
        if (!g().equals(targetView.getTag(33554433))) {
            m();
            e.b(g());
            return 3;
        }
        // 可见性检测
        if (g().equals(targetView.getTag(33554433))) {
            if (a()) {
                return 1;
            }
        }
        return 2;
    }

    public void m() {
        h = true;
        g.b(this);
    }

    public void a(View view) {
        if (view != null) {
            view.setTag(33554433, g());
        }
        c = new WeakReference<View>(view);
    }

    /**
     * Code 4 starts listening, 8 stops listening and resets the timer, and 9 forces the report.
     * Every other code goes to the subclass's a(int).
     */
    public void b(int code) {
        if (code == 4) {
            k();
        } else if (code == 8) {
            i();
        } else if (code == 9) {
            c();
        } else {
            a(code);
        }
    }

    public abstract void a(int state);

    public abstract boolean a();

    public abstract int f();

}

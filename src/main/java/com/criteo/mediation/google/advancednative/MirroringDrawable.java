/*
 * A LevelListDrawable that mirrors the ImageView's current drawable. On each draw, and on timer
 * ticks every 100 ms, it checks whether the view now shows a different drawable; if so, it adds
 * that drawable as a new level and switches to it.
 */
package com.criteo.mediation.google.advancednative;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

public class b_2 extends LevelListDrawable {

  public final ImageView a;
  public int d;
  public final Handler b;
  public long c;

  public b_2(final ImageView imageView) {
    this.a = imageView;
    this.d = 0;
    this.b = new Handler(Looper.getMainLooper());
    this.c = 100L;
  }

  public final void a() {
    b.removeCallbacksAndMessages(null); // Stop any previous pending update
    b.postDelayed(new Runnable() {
      @Override
      public void run() {
        // c is a single countdown for the whole lifetime and is never reset. After about 99 ticks,
        // roughly 10 s, timer ticks stop calling b(), but draws still do.
        c--;
        if (c > 0) {
          b();
        }
      }
    }, 100L);
  }

  public final void b() {
    Drawable currentDrawable = a.getDrawable();
    Drawable internalDrawable = getCurrent();

    // Levels are never removed, so d grows by one for each distinct drawable seen.
    if (internalDrawable == null || internalDrawable != currentDrawable) {
      if (currentDrawable != null) {
        addLevel(d, d, currentDrawable);
        setLevel(d);
        d++;
      }
    }

    a();
  }

  @Override
  public void draw(Canvas canvas) {
    b();
    super.draw(canvas);
  }
}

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

public class MirroringDrawable extends LevelListDrawable {

  public final ImageView imageView;
  public int nextLevel;
  public final Handler handler;
  public long ticksLeft;

  public MirroringDrawable(final ImageView imageView) {
    this.imageView = imageView;
    this.nextLevel = 0;
    this.handler = new Handler(Looper.getMainLooper());
    this.ticksLeft = 100L;
  }

  public final void scheduleSync() {
    handler.removeCallbacksAndMessages(null); // Stop any previous pending update
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        // ticksLeft is a single countdown for the whole lifetime and is never reset. After about 99
        // ticks, roughly 10 s, timer ticks stop calling sync(), but draws still do.
        ticksLeft--;
        if (ticksLeft > 0) {
          sync();
        }
      }
    }, 100L);
  }

  public final void sync() {
    Drawable currentDrawable = imageView.getDrawable();
    Drawable internalDrawable = getCurrent();

    // Levels are never removed, so nextLevel grows by one for each distinct drawable seen.
    if (internalDrawable == null || internalDrawable != currentDrawable) {
      if (currentDrawable != null) {
        addLevel(nextLevel, nextLevel, currentDrawable);
        setLevel(nextLevel);
        nextLevel++;
      }
    }

    scheduleSync();
  }

  @Override
  public void draw(Canvas canvas) {
    sync();
    super.draw(canvas);
  }
}

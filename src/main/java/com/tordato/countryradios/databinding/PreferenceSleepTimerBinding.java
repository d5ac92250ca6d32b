/*
 * Binds the sleep timer preference layout, a ConstraintLayout root with a play/pause image button,
 * a duration button and two text views. bind is the sole entry point: it takes an already inflated
 * view, looks up the four children in order and returns a binding whose fields point at them, or
 * throws naming the first one it could not find.
 */
package com.tordato.countryradios.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import radios.de.honduras.gratis.R;

public final class PreferenceSleepTimerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageButton playPauseButton;

  @NonNull
  public final Button sleepTimerDuration;

  @NonNull
  public final TextView stoppingAt;

  @NonNull
  public final TextView title;

  public PreferenceSleepTimerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton playPauseButton, @NonNull Button sleepTimerDuration,
      @NonNull TextView stoppingAt, @NonNull TextView title) {
    this.rootView = rootView;
    this.playPauseButton = playPauseButton;
    this.sleepTimerDuration = sleepTimerDuration;
    this.stoppingAt = stoppingAt;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceSleepTimerBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.play_pause_button;
      ImageButton playPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (playPauseButton == null) {
        break missingId;
      }

      id = R.id.sleep_timer_duration;
      Button sleepTimerDuration = ViewBindings.findChildViewById(rootView, id);
      if (sleepTimerDuration == null) {
        break missingId;
      }

      id = R.id.stopping_at;
      TextView stoppingAt = ViewBindings.findChildViewById(rootView, id);
      if (stoppingAt == null) {
        break missingId;
      }

      // The title is looked up by the framework id android.R.id.title, so the layout must declare
      // @android:id/title rather than an app id; otherwise bind throws naming android:id/title.
      id = android.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast ties this binding to a ConstraintLayout root; a different root type throws
      // ClassCastException.
      return new PreferenceSleepTimerBinding((ConstraintLayout) rootView, playPauseButton,
          sleepTimerDuration, stoppingAt, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

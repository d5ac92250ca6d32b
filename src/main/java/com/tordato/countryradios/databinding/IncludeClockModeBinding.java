/*
 * Wraps an already inflated clock layout, a FrameLayout holding a TextClock and an
 * AppCompatTextView, in typed fields. There is no inflate here, so the only way in is bind on an
 * existing view, such as one brought in by an include. bind checks both children and builds the
 * binding, or throws naming the missing id.
 */
package com.tordato.countryradios.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextClock;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import radios.de.honduras.gratis.R;

public final class IncludeClockModeBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextClock invisibleClock;

  @NonNull
  public final AppCompatTextView realClock;

  public IncludeClockModeBinding(@NonNull FrameLayout rootView,
      @NonNull TextClock invisibleClock, @NonNull AppCompatTextView realClock) {
    this.rootView = rootView;
    this.invisibleClock = invisibleClock;
    this.realClock = realClock;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeClockModeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.invisible_clock;
      TextClock invisibleClock = ViewBindings.findChildViewById(rootView, id);
      if (invisibleClock == null) {
        break missingId;
      }

      id = R.id.real_clock;
      // Checked after invisible_clock, so when both are absent the exception names
      // invisible_clock.
      AppCompatTextView realClock = ViewBindings.findChildViewById(rootView, id);
      if (realClock == null) {
        break missingId;
      }

      return new IncludeClockModeBinding((FrameLayout) rootView, invisibleClock, realClock);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the sleep timer dialog layout, a ConstraintLayout root with a minutes label and a
 * NumberPicker. Both inflate overloads create the layout from
 * R.layout.preference_sleep_timer_dialog and pass the new root to bind, which fetches the two
 * children or throws naming the missing one. bind can also be called directly on an existing view.
 */
package com.tordato.countryradios.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import radios.de.honduras.gratis.R;

public final class PreferenceSleepTimerDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView minutesLabel;

  @NonNull
  public final NumberPicker number;

  public PreferenceSleepTimerDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView minutesLabel, @NonNull NumberPicker number) {
    this.rootView = rootView;
    this.minutesLabel = minutesLabel;
    this.number = number;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceSleepTimerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root is not added to any hierarchy and receives
    // no parent layout params; the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceSleepTimerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false at the inflater, so root is the layout's own top view; attachToParent
    // true then adds it by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.preference_sleep_timer_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceSleepTimerDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.minutes_label;
      TextView minutesLabel = ViewBindings.findChildViewById(rootView, id);
      if (minutesLabel == null) {
        break missingId;
      }

      id = R.id.number;
      NumberPicker number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      return new PreferenceSleepTimerDialogBinding((ConstraintLayout) rootView, minutesLabel,
          number);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

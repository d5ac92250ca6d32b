/*
 * Binds the ConstraintLayout root of dialog_request_alarm_permissions to a call-to-action button,
 * a description and a screen title. inflate builds the layout without attaching, adds it to the
 * parent when asked and passes the root to bind. bind checks alarm_cta, description and
 * screen_title in that order before constructing.
 */
package com.tordato.countryradios.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import radios.de.honduras.gratis.R;

public final class DialogRequestAlarmPermissionsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as Button, so the alarm_cta view in the layout must be a Button or a subclass of it.
   */
  @NonNull
  public final Button alarmCta;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView screenTitle;

  public DialogRequestAlarmPermissionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button alarmCta, @NonNull TextView description, @NonNull TextView screenTitle) {
    this.rootView = rootView;
    this.alarmCta = alarmCta;
    this.description = description;
    this.screenTitle = screenTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRequestAlarmPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns this layout's root rather than the parent, so bind searches and
    // casts the right view.
    View root = inflater.inflate(R.layout.dialog_request_alarm_permissions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRequestAlarmPermissionsBinding bind(@NonNull View rootView) {
    // Stops at the first missing child; its id is reported in the exception.
    int id;
    missingId: {
      id = R.id.alarm_cta;
      Button alarmCta = ViewBindings.findChildViewById(rootView, id);
      if (alarmCta == null) {
        break missingId;
      }

      // This id constant belongs to another package's R class, unlike the other two lookups.
      id = com.mibefen.sdk.R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.screen_title;
      TextView screenTitle = ViewBindings.findChildViewById(rootView, id);
      if (screenTitle == null) {
        break missingId;
      }

      // All three children were found; the cast requires a ConstraintLayout root.
      return new DialogRequestAlarmPermissionsBinding((ConstraintLayout) rootView, alarmCta,
          description, screenTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

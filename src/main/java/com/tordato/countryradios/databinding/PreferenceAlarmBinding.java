/*
 * Binds the alarm preference layout: a RelativeLayout root holding an on/off switch, a time
 * button, a title, a row container and seven toggle buttons named after the weekdays. Only bind is
 * offered, so the caller supplies the inflated view, and bind fills every field or throws. Once
 * built, the binding only exposes those view objects; reading or changing their state is left to
 * callers.
 */
package com.tordato.countryradios.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import radios.de.honduras.gratis.R;

public final class PreferenceAlarmBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final SwitchCompat alarmOnOff;

  @NonNull
  public final Button alarmTime;

  @NonNull
  public final ToggleButton friday;

  @NonNull
  public final ToggleButton monday;

  @NonNull
  public final ToggleButton saturday;

  @NonNull
  public final ToggleButton sunday;

  @NonNull
  public final ToggleButton thursday;

  @NonNull
  public final TextView title;

  @NonNull
  public final ToggleButton tuesday;

  @NonNull
  public final ToggleButton wednesday;

  @NonNull
  public final LinearLayout weekdays;

  /**
   * Parameters follow the alphabetical order of the field names, not weekday order, so a call must
   * pass friday before monday, and title between thursday and tuesday.
   */
  public PreferenceAlarmBinding(@NonNull RelativeLayout rootView,
      @NonNull SwitchCompat alarmOnOff, @NonNull Button alarmTime, @NonNull ToggleButton friday,
      @NonNull ToggleButton monday, @NonNull ToggleButton saturday, @NonNull ToggleButton sunday,
      @NonNull ToggleButton thursday, @NonNull TextView title, @NonNull ToggleButton tuesday,
      @NonNull ToggleButton wednesday, @NonNull LinearLayout weekdays) {
    this.rootView = rootView;
    this.alarmOnOff = alarmOnOff;
    this.alarmTime = alarmTime;
    this.friday = friday;
    this.monday = monday;
    this.saturday = saturday;
    this.sunday = sunday;
    this.thursday = thursday;
    this.title = title;
    this.tuesday = tuesday;
    this.wednesday = wednesday;
    this.weekdays = weekdays;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceAlarmBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.alarm_on_off;
      SwitchCompat alarmOnOff = ViewBindings.findChildViewById(rootView, id);
      if (alarmOnOff == null) {
        break missingId;
      }

      id = R.id.alarm_time;
      Button alarmTime = ViewBindings.findChildViewById(rootView, id);
      if (alarmTime == null) {
        break missingId;
      }

      // Lookups run in the same alphabetical order, so if monday and friday are both missing the
      // exception reports friday, the first one reached.
      id = R.id.friday;
      ToggleButton friday = ViewBindings.findChildViewById(rootView, id);
      if (friday == null) {
        break missingId;
      }

      id = R.id.monday;
      ToggleButton monday = ViewBindings.findChildViewById(rootView, id);
      if (monday == null) {
        break missingId;
      }

      id = R.id.saturday;
      ToggleButton saturday = ViewBindings.findChildViewById(rootView, id);
      if (saturday == null) {
        break missingId;
      }

      id = R.id.sunday;
      ToggleButton sunday = ViewBindings.findChildViewById(rootView, id);
      if (sunday == null) {
        break missingId;
      }

      id = R.id.thursday;
      ToggleButton thursday = ViewBindings.findChildViewById(rootView, id);
      if (thursday == null) {
        break missingId;
      }

      // The title uses the framework id android.R.id.title, not an app id, so a missing title is
      // reported with a name in the android package, android:id/title.
      id = android.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tuesday;
      ToggleButton tuesday = ViewBindings.findChildViewById(rootView, id);
      if (tuesday == null) {
        break missingId;
      }

      id = R.id.wednesday;
      ToggleButton wednesday = ViewBindings.findChildViewById(rootView, id);
      if (wednesday == null) {
        break missingId;
      }

      id = R.id.weekdays;
      LinearLayout weekdays = ViewBindings.findChildViewById(rootView, id);
      if (weekdays == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found a view; the root must be a RelativeLayout or
      // this cast throws ClassCastException.
      return new PreferenceAlarmBinding((RelativeLayout) rootView, alarmOnOff, alarmTime, friday,
          monday, saturday, sunday, thursday, title, tuesday, wednesday, weekdays);
    }
    // Reached only via break, with id still holding the lookup that failed; getResourceName turns
    // it into the readable name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the activity_alarm layout: a FrameLayout root with three
 * buttons, a title and a subtitle, an icon inside a RoundedCornersRelative wrapper, and a
 * background image. inflate creates the layout and passes it to bind. bind looks up each view by
 * id in a fixed order and builds the binding only if every one is found. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.garlano.itunerlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlano.ituner.ui.view.RoundedCornersRelative;
import com.garlano.itunerlib.R;

public final class ActivityAlarmBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given view to FrameLayout, so a root of another type fails
   * with a ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnDismissAlarm;

  @NonNull
  public final Button btnKeepPlaying;

  @NonNull
  public final Button btnSnoozeAlarm;

  @NonNull
  public final ImageView ivIcon;

  /**
   * Typed as RoundedCornersRelative, so the lookup in bind assumes the layout declares that class
   * for this id.
   */
  @NonNull
  public final RoundedCornersRelative ivIconWrapper;

  @NonNull
  public final ImageView ivSpBlurredBg;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private ActivityAlarmBinding(@NonNull FrameLayout rootView, @NonNull Button btnDismissAlarm,
      @NonNull Button btnKeepPlaying, @NonNull Button btnSnoozeAlarm, @NonNull ImageView ivIcon,
      @NonNull RoundedCornersRelative ivIconWrapper, @NonNull ImageView ivSpBlurredBg,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnDismissAlarm = btnDismissAlarm;
    this.btnKeepPlaying = btnKeepPlaying;
    this.btnSnoozeAlarm = btnSnoozeAlarm;
    this.ivIcon = ivIcon;
    this.ivIconWrapper = ivIconWrapper;
    this.ivSpBlurredBg = ivSpBlurredBg;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlarmBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated detached so the parent's layout params still apply, and it is
    // added by hand afterwards when asked.
    View root = inflater.inflate(R.layout.activity_alarm, parent, false);
    if (attachToParent) {
      // attachToParent needs a non-null parent; with a null one this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlarmBinding bind(@NonNull View rootView) {
    // id always holds the id currently being looked up, so after a break it names the view that
    // was not found.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path after it.
    missingId: {
      id = R.id.btn_dismiss_alarm;
      // The lookup searches the views below the root, not the root itself.
      Button btnDismissAlarm = ViewBindings.findChildViewById(rootView, id);
      if (btnDismissAlarm == null) {
        break missingId;
      }

      id = R.id.btn_keep_playing;
      Button btnKeepPlaying = ViewBindings.findChildViewById(rootView, id);
      if (btnKeepPlaying == null) {
        break missingId;
      }

      id = R.id.btn_snooze_alarm;
      Button btnSnoozeAlarm = ViewBindings.findChildViewById(rootView, id);
      if (btnSnoozeAlarm == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_icon_wrapper;
      RoundedCornersRelative ivIconWrapper = ViewBindings.findChildViewById(rootView, id);
      if (ivIconWrapper == null) {
        break missingId;
      }

      id = R.id.iv_sp_blurred_bg;
      ImageView ivSpBlurredBg = ViewBindings.findChildViewById(rootView, id);
      if (ivSpBlurredBg == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a FrameLayout.
      return new ActivityAlarmBinding((FrameLayout) rootView, btnDismissAlarm, btnKeepPlaying,
          btnSnoozeAlarm, ivIcon, ivIconWrapper, ivSpBlurredBg, tvSubtitle, tvTitle);
    }
    // getResourceName turns the int id into a readable name of the form package:type/name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the RelativeLayout root of fragment_rater_enjoy to an icon, a separator, a question text
 * and two answer texts. inflate builds the layout unattached, attaches it manually when asked and
 * hands the root to bind. bind looks up the five children in order and only then creates the
 * binding, so no field is null on a returned instance.
 */
package com.tordato.countryradios.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import radios.de.honduras.gratis.R;

public final class FragmentRaterEnjoyBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivRaterIcon;

  /**
   * Kept as a plain View because the lookup needs no narrower type; any view with the separator id
   * satisfies it.
   */
  @NonNull
  public final View separator;

  /**
   * tvRaterNo and tvRaterYes are plain TextViews, and this class sets no listeners, so any click
   * handling must be attached by the caller.
   */
  @NonNull
  public final TextView tvRaterNo;

  @NonNull
  public final TextView tvRaterQuestion;

  @NonNull
  public final TextView tvRaterYes;

  public FragmentRaterEnjoyBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivRaterIcon, @NonNull View separator, @NonNull TextView tvRaterNo,
      @NonNull TextView tvRaterQuestion, @NonNull TextView tvRaterYes) {
    this.rootView = rootView;
    this.ivRaterIcon = ivRaterIcon;
    this.separator = separator;
    this.tvRaterNo = tvRaterNo;
    this.tvRaterQuestion = tvRaterQuestion;
    this.tvRaterYes = tvRaterYes;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRaterEnjoyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root, which bind casts to RelativeLayout.
    View root = inflater.inflate(R.layout.fragment_rater_enjoy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRaterEnjoyBinding bind(@NonNull View rootView) {
    // Stops at the first missing child; its id is reported in the exception.
    int id;
    missingId: {
      id = R.id.iv_rater_icon;
      ImageView ivRaterIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivRaterIcon == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.tv_rater_no;
      TextView tvRaterNo = ViewBindings.findChildViewById(rootView, id);
      if (tvRaterNo == null) {
        break missingId;
      }

      id = R.id.tv_rater_question;
      TextView tvRaterQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvRaterQuestion == null) {
        break missingId;
      }

      id = R.id.tv_rater_yes;
      TextView tvRaterYes = ViewBindings.findChildViewById(rootView, id);
      if (tvRaterYes == null) {
        break missingId;
      }

      return new FragmentRaterEnjoyBinding((RelativeLayout) rootView, ivRaterIcon, separator,
          tvRaterNo, tvRaterQuestion, tvRaterYes);
    }
    // getResourceName returns the full package:id/name form, so the message names the failing
    // child; for example, it ends in id/tv_rater_yes if only the last lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the rater layout: a RelativeLayout root with a stars
 * container, a separator and three text views. Callers either inflate the layout through inflate,
 * which hands the new root to bind, or call bind on a view they already have. bind looks up each
 * required child by id and either returns a binding with every field set or throws when one is
 * absent. The fields are final and fixed once the constructor runs.
 */
package com.tordato.countryradios.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import radios.de.honduras.gratis.R;

public final class FragmentRaterRateBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout raterStarsContainer;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView tvRaterNo;

  @NonNull
  public final TextView tvRaterQuestion;

  @NonNull
  public final TextView tvRaterYes;

  public FragmentRaterRateBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout raterStarsContainer, @NonNull View separator,
      @NonNull TextView tvRaterNo, @NonNull TextView tvRaterQuestion, @NonNull TextView tvRaterYes) {
    this.rootView = rootView;
    this.raterStarsContainer = raterStarsContainer;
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
  public static FragmentRaterRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so the returned root is the layout's own top view
    // rather than parent, while parent can still supply layout params. Attaching happens on the
    // next lines, and attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_rater_rate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRaterRateBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.rater_stars_container;
      LinearLayout raterStarsContainer = ViewBindings.findChildViewById(rootView, id);
      if (raterStarsContainer == null) {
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

      // The cast requires the layout's top view to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new FragmentRaterRateBinding((RelativeLayout) rootView, raterStarsContainer, separator,
          tvRaterNo, tvRaterQuestion, tvRaterYes);
    }
    // Reached only through a break, with id still holding the first lookup that failed, so the
    // message names that one view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

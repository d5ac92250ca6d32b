/*
 * Binds the customlistpreference_section_header layout, whose only bound view is its LinearLayout
 * root, so bind checks nothing but that root and casts it. inflate creates the layout detached and
 * adds it to the parent only when asked.
 */
package com.garlano.itunerlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garlano.itunerlib.R;

public final class CustomlistpreferenceSectionHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private CustomlistpreferenceSectionHeaderBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomlistpreferenceSectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomlistpreferenceSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.customlistpreference_section_header, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomlistpreferenceSectionHeaderBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, this explicit check is what rejects a null view, and its
    // message is just rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws a ClassCastException if the root is not a LinearLayout.
    return new CustomlistpreferenceSectionHeaderBinding((LinearLayout) rootView);
  }
}

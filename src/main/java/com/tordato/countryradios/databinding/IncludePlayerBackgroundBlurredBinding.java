/*
 * Gives typed access to the single ImageView inside a FrameLayout root; bind is the only way in
 * and takes a view that is already inflated.
 */
package com.tordato.countryradios.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import radios.de.honduras.gratis.R;

public final class IncludePlayerBackgroundBlurredBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView ivBlurred;

  public IncludePlayerBackgroundBlurredBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivBlurred) {
    this.rootView = rootView;
    this.ivBlurred = ivBlurred;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludePlayerBackgroundBlurredBinding bind(@NonNull View rootView) {
    // id holds the resource being looked up, so that if the ImageView is absent the thrown
    // NullPointerException can name it through getResourceName.
    int id;
    missingId: {
      id = R.id.iv_blurred;
      ImageView ivBlurred = ViewBindings.findChildViewById(rootView, id);
      if (ivBlurred == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new IncludePlayerBackgroundBlurredBinding((FrameLayout) rootView, ivBlurred);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

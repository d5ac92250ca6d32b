/*
 * Binds the favorites and recents fragment layout, a RelativeLayout root, to a
 * MainActivityDynamicHeader, a CoordinatorLayout and a NestedScrollView. Only the three-argument
 * inflate exists, so every caller passes a parent argument, which may still be null. bind checks
 * each child in order and throws naming the first one missing, otherwise it builds the binding.
 */
package com.tordato.countryradios.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordato.countryradios.base.customviews.MainActivityDynamicHeader;

import radios.de.honduras.gratis.R;

public final class CrFragmentFavoritesRecentsBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final MainActivityDynamicHeader dynamicHeader;

  @NonNull
  public final CoordinatorLayout fragmentContainer;

  @NonNull
  public final NestedScrollView scrollView;

  public CrFragmentFavoritesRecentsBinding(@NonNull RelativeLayout rootView,
      @NonNull MainActivityDynamicHeader dynamicHeader,
      @NonNull CoordinatorLayout fragmentContainer, @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.dynamicHeader = dynamicHeader;
    this.fragmentContainer = fragmentContainer;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CrFragmentFavoritesRecentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root get LayoutParams from it; attaching happens separately so the
    // value handed to bind is the layout root, not parent.
    View root = inflater.inflate(R.layout.cr_fragment_favorites_recents, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent makes this call throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CrFragmentFavoritesRecentsBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.dynamic_header;
      MainActivityDynamicHeader dynamicHeader = ViewBindings.findChildViewById(rootView, id);
      if (dynamicHeader == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      CoordinatorLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // scroll_view is read from the com.mibefen.sdk R class, unlike the other two ids, which come
      // from the app's own R.
      id = com.mibefen.sdk.R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a RelativeLayout.
      return new CrFragmentFavoritesRecentsBinding((RelativeLayout) rootView, dynamicHeader,
          fragmentContainer, scrollView);
    }
    // id still holds the id of the failed lookup here, which getResourceName turns into a readable
    // name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

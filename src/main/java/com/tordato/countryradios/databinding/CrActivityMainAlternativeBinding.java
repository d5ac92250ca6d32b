/*
 * Binds the alternative main activity layout, rooted in a CoordinatorLayout, to its banner
 * FrameLayout, bottom navigation bar and mini-player FrameLayout. inflate inflates the layout and
 * passes the root to bind. bind finds all three children, each required, in a fixed order, and
 * throws naming the first one that is absent; otherwise it builds the binding.
 */
package com.tordato.countryradios.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import radios.de.honduras.gratis.R;

public final class CrActivityMainAlternativeBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final BottomNavigationView crBottombar;

  @NonNull
  public final FrameLayout crMiniplayerContainer;

  public CrActivityMainAlternativeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout bannerContainer, @NonNull BottomNavigationView crBottombar,
      @NonNull FrameLayout crMiniplayerContainer) {
    this.rootView = rootView;
    this.bannerContainer = bannerContainer;
    this.crBottombar = crBottombar;
    this.crMiniplayerContainer = crMiniplayerContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CrActivityMainAlternativeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CrActivityMainAlternativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind receives the layout root rather than the parent;
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.cr_activity_main_alternative, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent makes this call throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CrActivityMainAlternativeBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id, which is reported below.
    int id;
    // The order of checks decides the report: with banner_container present but both cr_bottombar
    // and cr_miniplayer_container absent, the message names cr_bottombar.
    missingId: {
      id = R.id.banner_container;
      FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.cr_bottombar;
      BottomNavigationView crBottombar = ViewBindings.findChildViewById(rootView, id);
      if (crBottombar == null) {
        break missingId;
      }

      id = R.id.cr_miniplayer_container;
      FrameLayout crMiniplayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (crMiniplayerContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a CoordinatorLayout.
      return new CrActivityMainAlternativeBinding((CoordinatorLayout) rootView, bannerContainer,
          crBottombar, crMiniplayerContainer);
    }
    // Resources.getResourceName turns the id of the failed lookup into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

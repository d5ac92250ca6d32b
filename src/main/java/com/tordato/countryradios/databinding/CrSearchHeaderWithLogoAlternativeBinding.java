/*
 * Binds the RelativeLayout root of cr_search_header_with_logo_alternative to its eight required
 * children, one of which is itself a nested binding for an included search bar. inflate builds the
 * layout unattached, optionally adds it to the parent, and passes the root to bind. bind resolves
 * the children in declaration order and only then constructs the object, so every public field is
 * non-null on any returned instance.
 */
package com.tordato.countryradios.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordato.countryradios.base.customviews.ListingTypeAlternativeView;

import radios.de.honduras.gratis.R;

public final class CrSearchHeaderWithLogoAlternativeBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final TextView appName;

  @NonNull
  public final FrameLayout belowSearchBar;

  @NonNull
  public final FrameLayout fakeBackgroundWatermark;

  @NonNull
  public final AppCompatImageButton ibCurrentCountry;

  @NonNull
  public final FrameLayout listActionsContainer;

  @NonNull
  public final ListingTypeAlternativeView orderingBar;

  /**
   * Not a view but the binding of the included search-bar layout; its own views are reached
   * through this object.
   */
  @NonNull
  public final CrIncludeSearchBarAlternativeBinding searchBar;

  public CrSearchHeaderWithLogoAlternativeBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView appIcon, @NonNull TextView appName, @NonNull FrameLayout belowSearchBar,
      @NonNull FrameLayout fakeBackgroundWatermark,
      @NonNull AppCompatImageButton ibCurrentCountry,
      @NonNull FrameLayout listActionsContainer, @NonNull ListingTypeAlternativeView orderingBar,
      @NonNull CrIncludeSearchBarAlternativeBinding searchBar) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.appName = appName;
    this.belowSearchBar = belowSearchBar;
    this.fakeBackgroundWatermark = fakeBackgroundWatermark;
    this.ibCurrentCountry = ibCurrentCountry;
    this.listActionsContainer = listActionsContainer;
    this.orderingBar = orderingBar;
    this.searchBar = searchBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CrSearchHeaderWithLogoAlternativeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns this layout's root rather than the parent;
    // attaching is then done by addView, which keeps bind working on the right view.
    View root = inflater.inflate(R.layout.cr_search_header_with_logo_alternative, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CrSearchHeaderWithLogoAlternativeBinding bind(@NonNull View rootView) {
    // Stops at the first missing child; its id is reported in the exception.
    int id;
    missingId: {
      id = R.id.app_icon;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.app_name;
      TextView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.below_search_bar;
      FrameLayout belowSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (belowSearchBar == null) {
        break missingId;
      }

      id = R.id.fake_background_watermark;
      FrameLayout fakeBackgroundWatermark = ViewBindings.findChildViewById(rootView, id);
      if (fakeBackgroundWatermark == null) {
        break missingId;
      }

      id = R.id.ib_current_country;
      AppCompatImageButton ibCurrentCountry = ViewBindings.findChildViewById(rootView, id);
      if (ibCurrentCountry == null) {
        break missingId;
      }

      id = R.id.list_actions_container;
      FrameLayout listActionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (listActionsContainer == null) {
        break missingId;
      }

      id = R.id.ordering_bar;
      ListingTypeAlternativeView orderingBar = ViewBindings.findChildViewById(rootView, id);
      if (orderingBar == null) {
        break missingId;
      }

      // This id constant comes from another package's R class, so the included layout's root must
      // carry that same id for the lookup to succeed.
      id = com.mibefen.sdk.R.id.search_bar;
      // Found as a plain View because only its own binding knows the view types inside it.
      View searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }
      // The nested bind checks the include's own children and throws its own missing-view
      // exception if one is absent, so a failure here names an id inside the search bar, not in
      // this header.
      CrIncludeSearchBarAlternativeBinding binding_searchBar = CrIncludeSearchBarAlternativeBinding.bind(searchBar);

      // The cast requires a RelativeLayout root; the argument order must match the constructor's
      // parameter order, since several arguments share the FrameLayout type and a swap would still
      // compile.
      return new CrSearchHeaderWithLogoAlternativeBinding((RelativeLayout) rootView, appIcon,
          appName, belowSearchBar, fakeBackgroundWatermark, ibCurrentCountry, listActionsContainer,
          orderingBar, binding_searchBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the RelativeLayout root of cr_search_header_without_logo_alternative to four required
 * children, the last of which is the binding of an included search bar. It matches the header
 * variant that has a logo but leaves out the icon, name and background views, while keeping the
 * same field names for the country button, actions container, ordering bar and search bar. inflate
 * delegates to bind, which checks each child in order before constructing.
 */
package com.tordato.countryradios.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordato.countryradios.base.customviews.ListingTypeAlternativeView;

import radios.de.honduras.gratis.R;

public final class CrSearchHeaderWithoutLogoAlternativeBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageButton ibCurrentCountry;

  @NonNull
  public final FrameLayout listActionsContainer;

  @NonNull
  public final ListingTypeAlternativeView orderingBar;

  /**
   * Holds the included search bar's binding, not a view; its inner views are reached through it.
   */
  @NonNull
  public final CrIncludeSearchBarAlternativeBinding searchBar;

  public CrSearchHeaderWithoutLogoAlternativeBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageButton ibCurrentCountry,
      @NonNull FrameLayout listActionsContainer, @NonNull ListingTypeAlternativeView orderingBar,
      @NonNull CrIncludeSearchBarAlternativeBinding searchBar) {
    this.rootView = rootView;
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
  public static CrSearchHeaderWithoutLogoAlternativeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the returned view as this layout's root; addView below performs the
    // attach when requested.
    View root = inflater.inflate(R.layout.cr_search_header_without_logo_alternative, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CrSearchHeaderWithoutLogoAlternativeBinding bind(@NonNull View rootView) {
    // Stops at the first missing child; its id is reported in the exception.
    int id;
    missingId: {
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

      // Uses an id from another package's R class, so the include tag's id in the layout must
      // resolve to that same constant.
      id = com.mibefen.sdk.R.id.search_bar;
      View searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }
      // Any child missing inside the included layout makes this nested bind throw before this
      // header's constructor runs.
      CrIncludeSearchBarAlternativeBinding binding_searchBar = CrIncludeSearchBarAlternativeBinding.bind(searchBar);

      // Throws ClassCastException unless the root is a RelativeLayout.
      return new CrSearchHeaderWithoutLogoAlternativeBinding((RelativeLayout) rootView,
          ibCurrentCountry, listActionsContainer, orderingBar, binding_searchBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

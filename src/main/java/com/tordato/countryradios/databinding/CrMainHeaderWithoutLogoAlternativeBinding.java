/*
 * Binds the slimmer header variant that has no logo views: a RelativeLayout root with a
 * current-country button, a list actions frame, an ordering bar view and a nested placeholder
 * search bar. Its shared fields use the same names, view types and lookup order as the header with
 * a logo. Only the icon, name, below-search-bar and watermark views are left out, so code written
 * against one header reads the same fields on the other.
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

public final class CrMainHeaderWithoutLogoAlternativeBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageButton ibCurrentCountry;

  @NonNull
  public final FrameLayout listActionsContainer;

  @NonNull
  public final ListingTypeAlternativeView orderingBar;

  /**
   * Holds a child binding whose fields expose the search text, the search button and the buttons
   * wrapper inside this header.
   */
  @NonNull
  public final CrIncludeSearchBarPlaceholderAlternativeBinding searchBar;

  public CrMainHeaderWithoutLogoAlternativeBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageButton ibCurrentCountry,
      @NonNull FrameLayout listActionsContainer, @NonNull ListingTypeAlternativeView orderingBar,
      @NonNull CrIncludeSearchBarPlaceholderAlternativeBinding searchBar) {
    this.rootView = rootView;
    this.ibCurrentCountry = ibCurrentCountry;
    this.listActionsContainer = listActionsContainer;
    this.orderingBar = orderingBar;
    this.searchBar = searchBar;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CrMainHeaderWithoutLogoAlternativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding by hand returns the header root itself; if attachToParent is
    // true and parent is null, addView throws.
    View root = inflater.inflate(R.layout.cr_main_header_without_logo_alternative, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CrMainHeaderWithoutLogoAlternativeBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found, for the error message.
    int id;
    missingId: {
      // The lookup starts with ib_current_country, so a layout that lacks every view reports that
      // id first.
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

      id = com.mibefen.sdk.R.id.search_bar;
      View searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }
      // The nested bind can throw its own NullPointerException for a missing search bar child.
      // That exception passes straight out of this method, with the inner id in its message.
      CrIncludeSearchBarPlaceholderAlternativeBinding binding_searchBar = CrIncludeSearchBarPlaceholderAlternativeBinding.bind(searchBar);

      return new CrMainHeaderWithoutLogoAlternativeBinding((RelativeLayout) rootView, ibCurrentCountry,
          listActionsContainer, orderingBar, binding_searchBar);
    }
    // Only the header's four direct lookups can lead here; id holds whichever of them failed
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

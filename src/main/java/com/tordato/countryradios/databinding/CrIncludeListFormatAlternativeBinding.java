/*
 * Binds the two listing-type ImageButtons, one for grid and one for list, from a layout that is
 * inflated straight into a container supplied by the caller. Unlike the other bindings in this
 * package, its root is that parent container itself, because the inflated views become children of
 * the parent rather than a separate subtree.
 */
package com.tordato.countryradios.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import radios.de.honduras.gratis.R;

public final class CrIncludeListFormatAlternativeBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageButton ibListingTypeGrid;

  @NonNull
  public final ImageButton ibListingTypeList;

  public CrIncludeListFormatAlternativeBinding(@NonNull View rootView,
      @NonNull ImageButton ibListingTypeGrid, @NonNull ImageButton ibListingTypeList) {
    this.rootView = rootView;
    this.ibListingTypeGrid = ibListingTypeGrid;
    this.ibListingTypeList = ibListingTypeList;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CrIncludeListFormatAlternativeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the layout is attached directly into it; this check fails fast
    // with a clear name even though the parameter is annotated non-null.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.cr_include_list_format_alternative, parent);
    // The parent is bound rather than a separate inflated root. As a result, rootView and getRoot
    // return the container passed in, and both buttons are looked up among its descendants.
    return bind(parent);
  }

  @NonNull
  public static CrIncludeListFormatAlternativeBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found, for the error message.
    int id;
    missingId: {
      id = R.id.ib_listing_type_grid;
      ImageButton ibListingTypeGrid = ViewBindings.findChildViewById(rootView, id);
      if (ibListingTypeGrid == null) {
        break missingId;
      }

      id = R.id.ib_listing_type_list;
      ImageButton ibListingTypeList = ViewBindings.findChildViewById(rootView, id);
      if (ibListingTypeList == null) {
        break missingId;
      }

      return new CrIncludeListFormatAlternativeBinding(rootView, ibListingTypeGrid,
          ibListingTypeList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the read-only placeholder form of a search bar: a RelativeLayout root with a TextView
 * instead of an editable field, a search ImageButton and a FrameLayout for search buttons. Like
 * the editable bar, it has only bind. Both header bindings in this package call it on the view
 * they find under their search bar id, so its failures surface from their bind calls.
 */
package com.tordato.countryradios.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import radios.de.honduras.gratis.R;

public final class CrIncludeSearchBarPlaceholderAlternativeBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * This field is typed as TextView, so callers can set or read its text but cannot use it as an
   * EditText.
   */
  @NonNull
  public final TextView etSearch;

  @NonNull
  public final ImageButton ibSearch;

  @NonNull
  public final FrameLayout searchButtonsWrapper;

  public CrIncludeSearchBarPlaceholderAlternativeBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView etSearch, @NonNull ImageButton ibSearch,
      @NonNull FrameLayout searchButtonsWrapper) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ibSearch = ibSearch;
    this.searchButtonsWrapper = searchButtonsWrapper;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CrIncludeSearchBarPlaceholderAlternativeBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found, for the error message.
    int id;
    missingId: {
      id = R.id.et_search;
      TextView etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.ib_search;
      ImageButton ibSearch = ViewBindings.findChildViewById(rootView, id);
      if (ibSearch == null) {
        break missingId;
      }

      id = R.id.search_buttons_wrapper;
      FrameLayout searchButtonsWrapper = ViewBindings.findChildViewById(rootView, id);
      if (searchButtonsWrapper == null) {
        break missingId;
      }

      // The cast requires the bound view to be a RelativeLayout; a different root type throws
      // ClassCastException, which also propagates out of the header bindings that call this
      // method.
      return new CrIncludeSearchBarPlaceholderAlternativeBinding((RelativeLayout) rootView, etSearch,
          ibSearch, searchButtonsWrapper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a search bar whose RelativeLayout root holds an EditText for the query, a back ImageButton
 * and a FrameLayout for extra search buttons. The class offers only bind, so the caller must
 * already have the view, for instance from an enclosing layout, and pass its root here. A missing
 * child, or a root that is not a RelativeLayout, makes bind throw instead of returning a partial
 * binding.
 */
package com.tordato.countryradios.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import radios.de.honduras.gratis.R;

public final class CrIncludeSearchBarAlternativeBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final FrameLayout searchButtonsWrapper;

  public CrIncludeSearchBarAlternativeBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText etSearch, @NonNull ImageButton ibBack,
      @NonNull FrameLayout searchButtonsWrapper) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ibBack = ibBack;
    this.searchButtonsWrapper = searchButtonsWrapper;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CrIncludeSearchBarAlternativeBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found, for the error message.
    int id;
    missingId: {
      // These two ids are camelCase while the wrapper id is snake_case, so renaming them in the
      // layout must keep each exact form or this lookup fails.
      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.ibBack;
      ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.search_buttons_wrapper;
      FrameLayout searchButtonsWrapper = ViewBindings.findChildViewById(rootView, id);
      if (searchButtonsWrapper == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; any other root type throws ClassCastException.
      return new CrIncludeSearchBarAlternativeBinding((RelativeLayout) rootView, etSearch, ibBack,
          searchButtonsWrapper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

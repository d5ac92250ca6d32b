package com.tordato.countryradios.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordato.countryradios.base.customviews.SearchDynamicHeaderView;

import radios.de.honduras.gratis.R;

public final class CrFragmentSearchBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FrameLayout crSearchListPodcasts;

  @NonNull
  public final FrameLayout crSearchListStations;

  @NonNull
  public final SearchDynamicHeaderView dynamicHeader;

  @NonNull
  public final ProgressBar pbLoading;

  public CrFragmentSearchBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout crSearchListPodcasts, @NonNull FrameLayout crSearchListStations, @NonNull SearchDynamicHeaderView dynamicHeader, @NonNull ProgressBar pbLoading) {
    this.rootView = rootView;
    this.crSearchListPodcasts = crSearchListPodcasts;
    this.crSearchListStations = crSearchListStations;
    this.dynamicHeader = dynamicHeader;
    this.pbLoading = pbLoading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CrFragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cr_fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CrFragmentSearchBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found, for the error message.
    int id;
    missingId: {
      id = R.id.cr_search_list_podcasts;
      FrameLayout crSearchListPodcasts = ViewBindings.findChildViewById(rootView, id);
      if (crSearchListPodcasts == null) {
        break missingId;
      }

      id = R.id.cr_search_list_stations;
      FrameLayout crSearchListStations = ViewBindings.findChildViewById(rootView, id);
      if (crSearchListStations == null) {
        break missingId;
      }

      id = R.id.dynamic_header;
      SearchDynamicHeaderView dynamicHeader = ViewBindings.findChildViewById(rootView, id);
      if (dynamicHeader == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      return new CrFragmentSearchBinding((RelativeLayout) rootView, crSearchListPodcasts, crSearchListStations, dynamicHeader, pbLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

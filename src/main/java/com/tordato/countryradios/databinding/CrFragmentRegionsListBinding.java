package com.tordato.countryradios.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordato.countryradios.base.customviews.MainActivityDynamicHeader;

import radios.de.honduras.gratis.R;

public final class CrFragmentRegionsListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final MainActivityDynamicHeader dynamicHeader;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RecyclerView regionsList;

  @NonNull
  public final TextView tvEmpty;

  public CrFragmentRegionsListBinding(@NonNull RelativeLayout rootView, @NonNull MainActivityDynamicHeader dynamicHeader, @NonNull ProgressBar pbLoading, @NonNull RecyclerView regionsList, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.dynamicHeader = dynamicHeader;
    this.pbLoading = pbLoading;
    this.regionsList = regionsList;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CrFragmentRegionsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cr_fragment_regions_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CrFragmentRegionsListBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found, for the error message.
    int id;
    missingId: {
      id = R.id.dynamic_header;
      MainActivityDynamicHeader dynamicHeader = ViewBindings.findChildViewById(rootView, id);
      if (dynamicHeader == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.regions_list;
      RecyclerView regionsList = ViewBindings.findChildViewById(rootView, id);
      if (regionsList == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      return new CrFragmentRegionsListBinding((RelativeLayout) rootView, dynamicHeader, pbLoading, regionsList, tvEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package com.tordato.countryradios.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import radios.de.honduras.gratis.R;

public final class CrFragmentRegionDetailBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RecyclerView rvRadiosList;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvEmptyMessage;

  public CrFragmentRegionDetailBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar pbLoading, @NonNull RecyclerView rvRadiosList, @NonNull Toolbar toolbar, @NonNull TextView tvEmptyMessage) {
    this.rootView = rootView;
    this.pbLoading = pbLoading;
    this.rvRadiosList = rvRadiosList;
    this.toolbar = toolbar;
    this.tvEmptyMessage = tvEmptyMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CrFragmentRegionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cr_fragment_region_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CrFragmentRegionDetailBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found, for the error message.
    int id;
    missingId: {
      id = R.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rv_radios_list;
      RecyclerView rvRadiosList = ViewBindings.findChildViewById(rootView, id);
      if (rvRadiosList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_empty_message;
      TextView tvEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyMessage == null) {
        break missingId;
      }

      return new CrFragmentRegionDetailBinding((RelativeLayout) rootView, pbLoading, rvRadiosList, toolbar, tvEmptyMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

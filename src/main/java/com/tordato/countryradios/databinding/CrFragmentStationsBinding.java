/*
 * Holds typed references to the stations screen's views: a root RelativeLayout, a content frame, a
 * dynamic header, button and region wrappers, a loading ProgressBar, a region Spinner, the station
 * RecyclerView and an empty-state TextView. Callers get an instance either from inflate, which
 * inflates the stations layout and then delegates to bind, or from bind on a view that is already
 * inflated. bind resolves each child by id once, so later code reads the fields instead of
 * searching the tree again. A missing child makes bind throw rather than return a partly filled
 * object.
 */
package com.tordato.countryradios.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordato.countryradios.base.customviews.MainActivityDynamicHeader;

import radios.de.honduras.gratis.R;

public final class CrFragmentStationsBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FrameLayout contentArea;

  @NonNull
  public final MainActivityDynamicHeader dynamicHeader;

  @NonNull
  public final FrameLayout listButtonsWrapper;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final Spinner regionSpinner;

  @NonNull
  public final FrameLayout regionsWrapper;

  @NonNull
  public final RecyclerView rvRadiosList;

  @NonNull
  public final TextView tvEmpty;

  public CrFragmentStationsBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout contentArea, @NonNull MainActivityDynamicHeader dynamicHeader,
      @NonNull FrameLayout listButtonsWrapper, @NonNull ProgressBar pbLoading,
      @NonNull Spinner regionSpinner, @NonNull FrameLayout regionsWrapper,
      @NonNull RecyclerView rvRadiosList, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.contentArea = contentArea;
    this.dynamicHeader = dynamicHeader;
    this.listButtonsWrapper = listButtonsWrapper;
    this.pbLoading = pbLoading;
    this.regionSpinner = regionSpinner;
    this.regionsWrapper = regionsWrapper;
    this.rvRadiosList = rvRadiosList;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CrFragmentStationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets its layout params shape the inflated view, while false keeps the view
    // detached; attaching by hand below means the returned root is always the inflated view, never
    // the parent.
    View root = inflater.inflate(R.layout.cr_fragment_stations, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CrFragmentStationsBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found, for the error message.
    int id;
    // Each lookup sets id before it searches, so a break leaves id naming the missing view. For
    // example, if dynamic_header is absent, the block exits with id equal to R.id.dynamic_header,
    // and the content_area already found is dropped.
    missingId: {
      id = R.id.content_area;
      FrameLayout contentArea = ViewBindings.findChildViewById(rootView, id);
      if (contentArea == null) {
        break missingId;
      }

      id = R.id.dynamic_header;
      MainActivityDynamicHeader dynamicHeader = ViewBindings.findChildViewById(rootView, id);
      if (dynamicHeader == null) {
        break missingId;
      }

      id = R.id.list_buttons_wrapper;
      FrameLayout listButtonsWrapper = ViewBindings.findChildViewById(rootView, id);
      if (listButtonsWrapper == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.region_spinner;
      Spinner regionSpinner = ViewBindings.findChildViewById(rootView, id);
      if (regionSpinner == null) {
        break missingId;
      }

      id = R.id.regions_wrapper;
      FrameLayout regionsWrapper = ViewBindings.findChildViewById(rootView, id);
      if (regionsWrapper == null) {
        break missingId;
      }

      id = R.id.rv_radios_list;
      RecyclerView rvRadiosList = ViewBindings.findChildViewById(rootView, id);
      if (rvRadiosList == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new CrFragmentStationsBinding((RelativeLayout) rootView, contentArea, dynamicHeader,
          listButtonsWrapper, pbLoading, regionSpinner, regionsWrapper, rvRadiosList, tvEmpty);
    }
    // getResourceName turns the integer id back into its package:type/name form so the failure is
    // readable; it throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package com.tordato.countryradios.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import radios.de.honduras.gratis.R;

public final class CrFragmentSearchResultsShortBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView listTitle;

  @NonNull
  public final RecyclerView resultsShortList;

  @NonNull
  public final TextView showMoreResults;

  @NonNull
  public final TextView tvRequestMessage;

  public CrFragmentSearchResultsShortBinding(@NonNull LinearLayout rootView, @NonNull TextView listTitle, @NonNull RecyclerView resultsShortList, @NonNull TextView showMoreResults, @NonNull TextView tvRequestMessage) {
    this.rootView = rootView;
    this.listTitle = listTitle;
    this.resultsShortList = resultsShortList;
    this.showMoreResults = showMoreResults;
    this.tvRequestMessage = tvRequestMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CrFragmentSearchResultsShortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cr_fragment_search_results_short, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CrFragmentSearchResultsShortBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found, for the error message.
    int id;
    missingId: {
      id = R.id.list_title;
      TextView listTitle = ViewBindings.findChildViewById(rootView, id);
      if (listTitle == null) {
        break missingId;
      }

      id = R.id.results_short_list;
      RecyclerView resultsShortList = ViewBindings.findChildViewById(rootView, id);
      if (resultsShortList == null) {
        break missingId;
      }

      id = R.id.show_more_results;
      TextView showMoreResults = ViewBindings.findChildViewById(rootView, id);
      if (showMoreResults == null) {
        break missingId;
      }

      id = R.id.tv_request_message;
      TextView tvRequestMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestMessage == null) {
        break missingId;
      }

      return new CrFragmentSearchResultsShortBinding((LinearLayout) rootView, listTitle, resultsShortList, showMoreResults, tvRequestMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

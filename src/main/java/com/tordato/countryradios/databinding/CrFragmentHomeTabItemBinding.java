/*
 * Binds the cr_fragment_home_tab_item layout: a RelativeLayout root holding a loading ProgressBar,
 * a RecyclerView list and an empty-state TextView. inflate builds the tree and passes it to bind.
 * bind looks up the three children by id in that order, then either returns the holder or throws,
 * naming the first id it could not find.
 */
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

import radios.de.honduras.gratis.R;

public final class CrFragmentHomeTabItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvEmpty;

  public CrFragmentHomeTabItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar pbLoading, @NonNull RecyclerView rvList, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.pbLoading = pbLoading;
    this.rvList = rvList;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CrFragmentHomeTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. The tree is added to it below when attachToParent
    // is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.cr_fragment_home_tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CrFragmentHomeTabItemBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first missing one is reported by its id.
    int id;
    // A break jumps to the throw with id set to the lookup that failed. If pb_loading is present
    // and rv_list is not, the exception names rv_list and tv_empty is never looked up.
    missingId: {
      id = R.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a RelativeLayout.
      return new CrFragmentHomeTabItemBinding((RelativeLayout) rootView, pbLoading, rvList, tvEmpty);
    }
    // Turns the failing int id into its package:id/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

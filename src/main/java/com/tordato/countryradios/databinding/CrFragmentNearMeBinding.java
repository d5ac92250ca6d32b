/*
 * Binds the cr_fragment_near_me layout: a ConstraintLayout root with a Button and a CardView, a
 * ConstraintLayout Group, a message icon and text, a loading ProgressBar, a RecyclerView and a
 * CoordinatorLayout. inflate creates the tree and hands it to bind. bind looks up eight children
 * by id in a fixed order and returns a holder only when all of them are present. Otherwise it
 * throws, naming the first id that was absent.
 */
package com.tordato.countryradios.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import radios.de.honduras.gratis.R;

public final class CrFragmentNearMeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnFirstTime;

  @NonNull
  public final CardView btnFirstTimeWrapper;

  /**
   * A Group is a ConstraintLayout helper that refers to other children by id. bind requires it to
   * exist, like any visible view.
   */
  @NonNull
  public final Group groupErrorMessage;

  @NonNull
  public final AppCompatImageView ivMessageIcon;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RecyclerView rvList;

  /**
   * Held as a CoordinatorLayout rather than a plain View, so callers get that type without a cast.
   */
  @NonNull
  public final CoordinatorLayout snackbarRoot;

  @NonNull
  public final TextView tvMessage;

  /**
   * Takes the views in the same order bind passes them. Nothing is validated here.
   */
  public CrFragmentNearMeBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnFirstTime,
      @NonNull CardView btnFirstTimeWrapper, @NonNull Group groupErrorMessage,
      @NonNull AppCompatImageView ivMessageIcon, @NonNull ProgressBar pbLoading,
      @NonNull RecyclerView rvList, @NonNull CoordinatorLayout snackbarRoot,
      @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.btnFirstTime = btnFirstTime;
    this.btnFirstTimeWrapper = btnFirstTimeWrapper;
    this.groupErrorMessage = groupErrorMessage;
    this.ivMessageIcon = ivMessageIcon;
    this.pbLoading = pbLoading;
    this.rvList = rvList;
    this.snackbarRoot = snackbarRoot;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CrFragmentNearMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only provides layout params here. The view is attached below if requested.
    View root = inflater.inflate(R.layout.cr_fragment_near_me, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CrFragmentNearMeBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first missing one is reported by its id.
    int id;
    // On a break, id holds the lookup that failed and control reaches the throw. For example, if
    // btn_first_time and btn_first_time_wrapper are found but group_error_message is not, the
    // exception names group_error_message.
    missingId: {
      id = R.id.btn_first_time;
      Button btnFirstTime = ViewBindings.findChildViewById(rootView, id);
      if (btnFirstTime == null) {
        break missingId;
      }

      id = R.id.btn_first_time_wrapper;
      CardView btnFirstTimeWrapper = ViewBindings.findChildViewById(rootView, id);
      if (btnFirstTimeWrapper == null) {
        break missingId;
      }

      id = R.id.group_error_message;
      Group groupErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (groupErrorMessage == null) {
        break missingId;
      }

      id = R.id.iv_message_icon;
      AppCompatImageView ivMessageIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMessageIcon == null) {
        break missingId;
      }

      // pb_loading and rv_list are the same id names the home tab item layout uses. The lookup
      // only searches beneath this rootView, so the two layouts do not interfere.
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

      id = R.id.snackbar_root;
      CoordinatorLayout snackbarRoot = ViewBindings.findChildViewById(rootView, id);
      if (snackbarRoot == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new CrFragmentNearMeBinding((ConstraintLayout) rootView, btnFirstTime,
          btnFirstTimeWrapper, groupErrorMessage, ivMessageIcon, pbLoading, rvList, snackbarRoot,
          tvMessage);
    }
    // getResourceName yields the package:id/entry string used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

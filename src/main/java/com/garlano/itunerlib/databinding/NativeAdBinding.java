/*
 * Binds the native_ad layout resource to typed final fields for eight required child views, held
 * under a ConstraintLayout root. Either inflate overload builds the view tree and passes its root
 * to bind. bind looks up each child by id in a fixed order and builds an instance only once every
 * lookup has succeeded. The private constructor only stores what bind found, so a binding never
 * holds a null view, and getRoot hands back the same root that was bound.
 */
package com.garlano.itunerlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlano.itunerlib.R;

public final class NativeAdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adIconContainer;

  @NonNull
  public final FrameLayout adMediaViewContainer;

  @NonNull
  public final ImageView appinstallAppIcon;

  @NonNull
  public final Button appinstallCallToAction;

  @NonNull
  public final TextView appinstallHeadline;

  @NonNull
  public final RelativeLayout imageContainer;

  @NonNull
  public final ImageView ivAdBadge;

  @NonNull
  public final FrameLayout loadingOverlay;

  /**
   * Private, so instances come only from bind, after every view has been checked to be non-null.
   */
  private NativeAdBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout adIconContainer,
      @NonNull FrameLayout adMediaViewContainer, @NonNull ImageView appinstallAppIcon,
      @NonNull Button appinstallCallToAction, @NonNull TextView appinstallHeadline,
      @NonNull RelativeLayout imageContainer, @NonNull ImageView ivAdBadge,
      @NonNull FrameLayout loadingOverlay) {
    this.rootView = rootView;
    this.adIconContainer = adIconContainer;
    this.adMediaViewContainer = adMediaViewContainer;
    this.appinstallAppIcon = appinstallAppIcon;
    this.appinstallCallToAction = appinstallCallToAction;
    this.appinstallHeadline = appinstallHeadline;
    this.imageContainer = imageContainer;
    this.ivAdBadge = ivAdBadge;
    this.loadingOverlay = loadingOverlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent but false supplies layout params for the root without adding
    // it. The manual addView below then attaches it, which needs parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.native_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdBinding bind(@NonNull View rootView) {
    // Breaks out on the first missing view so that its id can be reported.
    int id;
    // id is set before each lookup, so after a break it still holds the id that failed. Lookups
    // run in field order, so if both iv_ad_badge and loading_overlay are missing, only iv_ad_badge
    // is reported.
    missingId: {
      id = R.id.ad_icon_container;
      FrameLayout adIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (adIconContainer == null) {
        break missingId;
      }

      id = R.id.ad_media_view_container;
      FrameLayout adMediaViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (adMediaViewContainer == null) {
        break missingId;
      }

      id = R.id.appinstall_app_icon;
      ImageView appinstallAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (appinstallAppIcon == null) {
        break missingId;
      }

      id = R.id.appinstall_call_to_action;
      Button appinstallCallToAction = ViewBindings.findChildViewById(rootView, id);
      if (appinstallCallToAction == null) {
        break missingId;
      }

      id = R.id.appinstall_headline;
      TextView appinstallHeadline = ViewBindings.findChildViewById(rootView, id);
      if (appinstallHeadline == null) {
        break missingId;
      }

      id = R.id.image_container;
      RelativeLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.iv_ad_badge;
      ImageView ivAdBadge = ViewBindings.findChildViewById(rootView, id);
      if (ivAdBadge == null) {
        break missingId;
      }

      id = R.id.loading_overlay;
      FrameLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new NativeAdBinding((ConstraintLayout) rootView, adIconContainer, adMediaViewContainer,
          appinstallAppIcon, appinstallCallToAction, appinstallHeadline, imageContainer, ivAdBadge,
          loadingOverlay);
    }
    // getResourceName turns the numeric id into a package:type/entry name, so the message names
    // the view instead of giving a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

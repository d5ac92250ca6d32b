/*
 * Holds typed references to the views of the cr_fragment_home layout: a RelativeLayout root with a
 * progress bar, a tab strip and its container, a ViewPager2, a MainActivityDynamicHeader, a shadow
 * view and an error text. inflate creates the view tree from that layout and hands it to bind.
 * bind finds each child by id and builds the holder, and callers that already have a tree can call
 * bind directly. The fields are final, so a holder stays tied to one view tree for its whole life.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.tordato.countryradios.base.customviews.MainActivityDynamicHeader;
import com.google.android.material.tabs.TabLayout;

import radios.de.honduras.gratis.R;

public final class CrFragmentHomeBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ProgressBar crHomeProgress;

  @NonNull
  public final TabLayout crHomeTabs;

  @NonNull
  public final RelativeLayout crHomeTabsContainer;

  @NonNull
  public final ViewPager2 crHomeViewPager;

  @NonNull
  public final MainActivityDynamicHeader dynamicHeader;

  @NonNull
  public final View emptyContentShadow;

  @NonNull
  public final TextView tvError;

  /**
   * Stores the references as given without checking the NonNull marks, so bind is what makes sure
   * every field is present.
   */
  public CrFragmentHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar crHomeProgress, @NonNull TabLayout crHomeTabs,
      @NonNull RelativeLayout crHomeTabsContainer, @NonNull ViewPager2 crHomeViewPager,
      @NonNull MainActivityDynamicHeader dynamicHeader, @NonNull View emptyContentShadow,
      @NonNull TextView tvError) {
    this.rootView = rootView;
    this.crHomeProgress = crHomeProgress;
    this.crHomeTabs = crHomeTabs;
    this.crHomeTabsContainer = crHomeTabsContainer;
    this.crHomeViewPager = crHomeViewPager;
    this.dynamicHeader = dynamicHeader;
    this.emptyContentShadow = emptyContentShadow;
    this.tvError = tvError;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CrFragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, so parent lends its layout params but the tree is
    // not added yet. Adding happens below, and only on request.
    View root = inflater.inflate(R.layout.cr_fragment_home, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here, so a parent is
      // required in that case.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CrFragmentHomeBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first missing one is reported by its id.
    int id;
    // Any break out of this block skips the return and lands on the throw below, with id still
    // holding the lookup that failed. For example, if cr_home_progress is found but cr_home_tabs
    // is not, the message names cr_home_tabs and no later id is checked.
    missingId: {
      id = R.id.cr_home_progress;
      // findChildViewById searches beneath rootView, so the root itself is never matched by id.
      ProgressBar crHomeProgress = ViewBindings.findChildViewById(rootView, id);
      if (crHomeProgress == null) {
        break missingId;
      }

      id = R.id.cr_home_tabs;
      TabLayout crHomeTabs = ViewBindings.findChildViewById(rootView, id);
      if (crHomeTabs == null) {
        break missingId;
      }

      id = R.id.cr_home_tabs_container;
      RelativeLayout crHomeTabsContainer = ViewBindings.findChildViewById(rootView, id);
      if (crHomeTabsContainer == null) {
        break missingId;
      }

      id = R.id.cr_home_view_pager;
      ViewPager2 crHomeViewPager = ViewBindings.findChildViewById(rootView, id);
      if (crHomeViewPager == null) {
        break missingId;
      }

      id = R.id.dynamic_header;
      MainActivityDynamicHeader dynamicHeader = ViewBindings.findChildViewById(rootView, id);
      if (dynamicHeader == null) {
        break missingId;
      }

      id = R.id.empty_content_shadow;
      View emptyContentShadow = ViewBindings.findChildViewById(rootView, id);
      if (emptyContentShadow == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a RelativeLayout, even when every child was
      // found.
      return new CrFragmentHomeBinding((RelativeLayout) rootView, crHomeProgress, crHomeTabs,
          crHomeTabsContainer, crHomeViewPager, dynamicHeader, emptyContentShadow, tvError);
    }
    // getResourceName turns the int id into a package:id/entry name, which makes the message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

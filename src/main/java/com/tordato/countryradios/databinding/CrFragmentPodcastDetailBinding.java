/*
 * Binds the cr_fragment_podcast_detail layout: a RelativeLayout root with a LinearLayout header,
 * an ImageView, a RoundedCornersRelative, a ProgressBar, an episode RecyclerView, a Toolbar and
 * two TextViews. inflate creates the tree and passes it to bind. bind resolves all eight children
 * in a fixed order, then either fills every field or throws with the first absent id. Holders
 * cannot be changed after construction and point at a single view tree.
 */
package com.tordato.countryradios.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlano.ituner.ui.view.RoundedCornersRelative;

import radios.de.honduras.gratis.R;

public final class CrFragmentPodcastDetailBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final ImageView ivPodcastIcon;

  @NonNull
  public final ProgressBar pbLoading;

  /**
   * The type comes from the com.garlano.ituner.ui.view package. bind casts the found view to it,
   * so the layout must use that class or a subclass for this id.
   */
  @NonNull
  public final RoundedCornersRelative podcastIconWrapper;

  @NonNull
  public final RecyclerView rvEpisodes;

  /**
   * This is the androidx.appcompat Toolbar, not android.widget.Toolbar. A platform Toolbar with
   * this id would fail the cast in bind.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvPodcastDescription;

  /**
   * Parameters arrive in the order bind passes them, and no checks are made here.
   */
  public CrFragmentPodcastDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout headerLayout, @NonNull ImageView ivPodcastIcon,
      @NonNull ProgressBar pbLoading, @NonNull RoundedCornersRelative podcastIconWrapper,
      @NonNull RecyclerView rvEpisodes, @NonNull Toolbar toolbar, @NonNull TextView tvMessage,
      @NonNull TextView tvPodcastDescription) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.ivPodcastIcon = ivPodcastIcon;
    this.pbLoading = pbLoading;
    this.podcastIconWrapper = podcastIconWrapper;
    this.rvEpisodes = rvEpisodes;
    this.toolbar = toolbar;
    this.tvMessage = tvMessage;
    this.tvPodcastDescription = tvPodcastDescription;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CrFragmentPodcastDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; parent only lends layout params until the optional addView below.
    View root = inflater.inflate(R.layout.cr_fragment_podcast_detail, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CrFragmentPodcastDetailBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first missing one is reported by its id.
    int id;
    // A break sends control to the throw with id at the lookup that failed. If headerLayout and
    // ivPodcastIcon are found but pbLoading is not, the exception names pbLoading and the later
    // ids are skipped.
    missingId: {
      id = R.id.headerLayout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.ivPodcastIcon;
      ImageView ivPodcastIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPodcastIcon == null) {
        break missingId;
      }

      // Id names here are camelCase except podcast_icon_wrapper. Renaming an id in the layout
      // means changing the matching R.id reference here as well.
      id = R.id.pbLoading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.podcast_icon_wrapper;
      RoundedCornersRelative podcastIconWrapper = ViewBindings.findChildViewById(rootView, id);
      if (podcastIconWrapper == null) {
        break missingId;
      }

      id = R.id.rvEpisodes;
      RecyclerView rvEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (rvEpisodes == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvPodcastDescription;
      TextView tvPodcastDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvPodcastDescription == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new CrFragmentPodcastDetailBinding((RelativeLayout) rootView, headerLayout,
          ivPodcastIcon, pbLoading, podcastIconWrapper, rvEpisodes, toolbar, tvMessage,
          tvPodcastDescription);
    }
    // The message carries the resource name of the failing id, in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

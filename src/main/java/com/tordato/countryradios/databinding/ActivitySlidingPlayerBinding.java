/*
 * Binds the sliding player layout, rooted in a FrameLayout, to one typed field per view, including
 * two nested bindings for included sub-layouts. Callers get an instance from inflate, which
 * inflates the layout and hands its root to bind, or call bind directly on a view already inflated
 * from that layout. bind looks the views up one after another in a fixed order and stops at the
 * first required one that is absent, throwing with that view's resource name. Three views, the two
 * guidelines and the landscape metadata container, are optional and end up null when the layout
 * lacks them.
 */
package com.tordato.countryradios.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlano.ituner.ui.view.SquareImageView;

import radios.de.honduras.gratis.R;

public final class ActivitySlidingPlayerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Holds a binding for the included clock-mode sub-layout rather than a plain view, so that
   * sub-layout's children are reached through it.
   */
  @NonNull
  public final IncludeClockModeBinding clockMode;

  @NonNull
  public final ImageButton ibSpAlarm;

  /**
   * MediaRouteButton, from androidx.mediarouter, lets the user pick a media route such as a cast
   * device.
   */
  @NonNull
  public final MediaRouteButton ibSpChromecast;

  @NonNull
  public final ImageButton ibSpDetailPlay;

  @NonNull
  public final ImageView ibSpDetailPlayWrapper;

  @NonNull
  public final ImageButton ibSpIconClose;

  @NonNull
  public final ImageButton ibSpStationFavs;

  @NonNull
  public final ImageButton ibSpStationShare;

  @NonNull
  public final SquareImageView ivSpArtwork;

  @NonNull
  public final SquareImageView ivSpStation;

  @NonNull
  public final ImageView ivVolumeDown;

  @NonNull
  public final ImageView ivVolumeUp;

  @NonNull
  public final LinearLayout llStationControls;

  @NonNull
  public final LinearLayout llTitleSubtitle;

  @NonNull
  public final LinearLayout llVolumeControls;

  /**
   * bind does not require this guideline, so it is null whenever the inflated layout has no view
   * with its id; check for null before use.
   */
  @Nullable
  public final Guideline parentCenterHorizontal;

  /**
   * Same rule as the horizontal guideline: optional and possibly null.
   */
  @Nullable
  public final Guideline parentCenterVertical;

  /**
   * Binding of the included blurred-background sub-layout, built by that class's own bind from the
   * included root view.
   */
  @NonNull
  public final IncludePlayerBackgroundBlurredBinding playerBackground;

  @NonNull
  public final RelativeLayout rlImageContainer;

  /**
   * Optional like the guidelines, so any code that uses this container must null-check it first.
   */
  @Nullable
  public final RelativeLayout rlLandscapeMetadata;

  @NonNull
  public final SeekBar sbPlayableProgress;

  @NonNull
  public final SeekBar sbVolume;

  @NonNull
  public final LinearLayout songInfoWrapper;

  @NonNull
  public final LinearLayout spRlProgressContainer;

  @NonNull
  public final FrameLayout spinningAdContainer;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvElapsed;

  @NonNull
  public final TextView tvSpDetailSongTitle;

  @NonNull
  public final TextView tvSpDetailSubtitle;

  @NonNull
  public final TextView tvSpDetailTitle;

  /**
   * Stores the views as given without checking them; bind is the path that verifies the required
   * ones are non-null, so calling this constructor directly skips that guarantee.
   */
  public ActivitySlidingPlayerBinding(@NonNull FrameLayout rootView,
      @NonNull IncludeClockModeBinding clockMode, @NonNull ImageButton ibSpAlarm,
      @NonNull MediaRouteButton ibSpChromecast, @NonNull ImageButton ibSpDetailPlay,
      @NonNull ImageView ibSpDetailPlayWrapper, @NonNull ImageButton ibSpIconClose,
      @NonNull ImageButton ibSpStationFavs, @NonNull ImageButton ibSpStationShare,
      @NonNull SquareImageView ivSpArtwork, @NonNull SquareImageView ivSpStation,
      @NonNull ImageView ivVolumeDown, @NonNull ImageView ivVolumeUp,
      @NonNull LinearLayout llStationControls, @NonNull LinearLayout llTitleSubtitle,
      @NonNull LinearLayout llVolumeControls, @Nullable Guideline parentCenterHorizontal,
      @Nullable Guideline parentCenterVertical, @NonNull IncludePlayerBackgroundBlurredBinding playerBackground,
      @NonNull RelativeLayout rlImageContainer, @Nullable RelativeLayout rlLandscapeMetadata,
      @NonNull SeekBar sbPlayableProgress, @NonNull SeekBar sbVolume,
      @NonNull LinearLayout songInfoWrapper, @NonNull LinearLayout spRlProgressContainer,
      @NonNull FrameLayout spinningAdContainer, @NonNull TextView tvDuration,
      @NonNull TextView tvElapsed, @NonNull TextView tvSpDetailSongTitle,
      @NonNull TextView tvSpDetailSubtitle, @NonNull TextView tvSpDetailTitle) {
    this.rootView = rootView;
    this.clockMode = clockMode;
    this.ibSpAlarm = ibSpAlarm;
    this.ibSpChromecast = ibSpChromecast;
    this.ibSpDetailPlay = ibSpDetailPlay;
    this.ibSpDetailPlayWrapper = ibSpDetailPlayWrapper;
    this.ibSpIconClose = ibSpIconClose;
    this.ibSpStationFavs = ibSpStationFavs;
    this.ibSpStationShare = ibSpStationShare;
    this.ivSpArtwork = ivSpArtwork;
    this.ivSpStation = ivSpStation;
    this.ivVolumeDown = ivVolumeDown;
    this.ivVolumeUp = ivVolumeUp;
    this.llStationControls = llStationControls;
    this.llTitleSubtitle = llTitleSubtitle;
    this.llVolumeControls = llVolumeControls;
    this.parentCenterHorizontal = parentCenterHorizontal;
    this.parentCenterVertical = parentCenterVertical;
    this.playerBackground = playerBackground;
    this.rlImageContainer = rlImageContainer;
    this.rlLandscapeMetadata = rlLandscapeMetadata;
    this.sbPlayableProgress = sbPlayableProgress;
    this.sbVolume = sbVolume;
    this.songInfoWrapper = songInfoWrapper;
    this.spRlProgressContainer = spRlProgressContainer;
    this.spinningAdContainer = spinningAdContainer;
    this.tvDuration = tvDuration;
    this.tvElapsed = tvElapsed;
    this.tvSpDetailSongTitle = tvSpDetailSongTitle;
    this.tvSpDetailSubtitle = tvSpDetailSubtitle;
    this.tvSpDetailTitle = tvSpDetailTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout that bind received as rootView, the top of the bound hierarchy.
    return rootView;
  }

  @NonNull
  public static ActivitySlidingPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout attributes from XML are not turned into
    // LayoutParams and the root is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySlidingPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets matching LayoutParams; attaching is done by hand
    // below so that the inflated root, not the parent, goes to bind.
    View root = inflater.inflate(R.layout.activity_sliding_player, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySlidingPlayerBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.clock_mode;
      // The included layout's root is fetched as a plain View and handed to
      // IncludeClockModeBinding.bind, so its children are resolved by that class, not here.
      View clockMode = ViewBindings.findChildViewById(rootView, id);
      if (clockMode == null) {
        break missingId;
      }
      IncludeClockModeBinding binding_clockMode = IncludeClockModeBinding.bind(clockMode);

      // Checks run in field order and the first break ends the block: if both ib_sp_alarm and
      // tv_duration were absent, only ib_sp_alarm would be reported.
      id = R.id.ib_sp_alarm;
      ImageButton ibSpAlarm = ViewBindings.findChildViewById(rootView, id);
      if (ibSpAlarm == null) {
        break missingId;
      }

      id = R.id.ib_sp_chromecast;
      MediaRouteButton ibSpChromecast = ViewBindings.findChildViewById(rootView, id);
      if (ibSpChromecast == null) {
        break missingId;
      }

      id = R.id.ib_sp_detail_play;
      ImageButton ibSpDetailPlay = ViewBindings.findChildViewById(rootView, id);
      if (ibSpDetailPlay == null) {
        break missingId;
      }

      id = R.id.ib_sp_detail_play_wrapper;
      ImageView ibSpDetailPlayWrapper = ViewBindings.findChildViewById(rootView, id);
      if (ibSpDetailPlayWrapper == null) {
        break missingId;
      }

      id = R.id.ib_sp_icon_close;
      ImageButton ibSpIconClose = ViewBindings.findChildViewById(rootView, id);
      if (ibSpIconClose == null) {
        break missingId;
      }

      id = R.id.ib_sp_station_favs;
      ImageButton ibSpStationFavs = ViewBindings.findChildViewById(rootView, id);
      if (ibSpStationFavs == null) {
        break missingId;
      }

      id = R.id.ib_sp_station_share;
      ImageButton ibSpStationShare = ViewBindings.findChildViewById(rootView, id);
      if (ibSpStationShare == null) {
        break missingId;
      }

      id = R.id.iv_sp_artwork;
      SquareImageView ivSpArtwork = ViewBindings.findChildViewById(rootView, id);
      if (ivSpArtwork == null) {
        break missingId;
      }

      id = R.id.iv_sp_station;
      SquareImageView ivSpStation = ViewBindings.findChildViewById(rootView, id);
      if (ivSpStation == null) {
        break missingId;
      }

      id = R.id.iv_volume_down;
      ImageView ivVolumeDown = ViewBindings.findChildViewById(rootView, id);
      if (ivVolumeDown == null) {
        break missingId;
      }

      id = R.id.iv_volume_up;
      ImageView ivVolumeUp = ViewBindings.findChildViewById(rootView, id);
      if (ivVolumeUp == null) {
        break missingId;
      }

      id = R.id.ll_station_controls;
      LinearLayout llStationControls = ViewBindings.findChildViewById(rootView, id);
      if (llStationControls == null) {
        break missingId;
      }

      id = R.id.ll_title_subtitle;
      LinearLayout llTitleSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitleSubtitle == null) {
        break missingId;
      }

      id = R.id.ll_volume_controls;
      LinearLayout llVolumeControls = ViewBindings.findChildViewById(rootView, id);
      if (llVolumeControls == null) {
        break missingId;
      }

      // No null check here: a missing guideline leaves the local null, and this id assignment only
      // matters until the next one overwrites it.
      id = R.id.parent_center_horizontal;
      Guideline parentCenterHorizontal = ViewBindings.findChildViewById(rootView, id);

      // Optional too; stays null when absent.
      id = R.id.parent_center_vertical;
      Guideline parentCenterVertical = ViewBindings.findChildViewById(rootView, id);

      // Same pattern as clock_mode: the included root must exist, and its contents are bound by
      // IncludePlayerBackgroundBlurredBinding.bind.
      id = R.id.player_background;
      View playerBackground = ViewBindings.findChildViewById(rootView, id);
      if (playerBackground == null) {
        break missingId;
      }
      IncludePlayerBackgroundBlurredBinding binding_playerBackground = IncludePlayerBackgroundBlurredBinding.bind(playerBackground);

      id = R.id.rl_image_container;
      RelativeLayout rlImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlImageContainer == null) {
        break missingId;
      }

      id = R.id.rl_landscape_metadata;
      // The last optional lookup; a null result passes to the constructor unchanged.
      RelativeLayout rlLandscapeMetadata = ViewBindings.findChildViewById(rootView, id);

      id = R.id.sb_playable_progress;
      SeekBar sbPlayableProgress = ViewBindings.findChildViewById(rootView, id);
      if (sbPlayableProgress == null) {
        break missingId;
      }

      id = R.id.sb_volume;
      SeekBar sbVolume = ViewBindings.findChildViewById(rootView, id);
      if (sbVolume == null) {
        break missingId;
      }

      id = R.id.song_info_wrapper;
      LinearLayout songInfoWrapper = ViewBindings.findChildViewById(rootView, id);
      if (songInfoWrapper == null) {
        break missingId;
      }

      id = R.id.sp_rl_progress_container;
      LinearLayout spRlProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (spRlProgressContainer == null) {
        break missingId;
      }

      id = R.id.spinning_ad_container;
      FrameLayout spinningAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (spinningAdContainer == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_elapsed;
      TextView tvElapsed = ViewBindings.findChildViewById(rootView, id);
      if (tvElapsed == null) {
        break missingId;
      }

      id = R.id.tv_sp_detail_song_title;
      TextView tvSpDetailSongTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSpDetailSongTitle == null) {
        break missingId;
      }

      id = R.id.tv_sp_detail_subtitle;
      TextView tvSpDetailSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSpDetailSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_sp_detail_title;
      TextView tvSpDetailTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSpDetailTitle == null) {
        break missingId;
      }

      // Reached only when every required lookup succeeded; the cast throws ClassCastException if
      // rootView is not a FrameLayout, for example when bind gets a view from a different layout.
      return new ActivitySlidingPlayerBinding((FrameLayout) rootView, binding_clockMode, ibSpAlarm,
          ibSpChromecast, ibSpDetailPlay, ibSpDetailPlayWrapper, ibSpIconClose, ibSpStationFavs,
          ibSpStationShare, ivSpArtwork, ivSpStation, ivVolumeDown, ivVolumeUp, llStationControls,
          llTitleSubtitle, llVolumeControls, parentCenterHorizontal, parentCenterVertical,
          binding_playerBackground, rlImageContainer, rlLandscapeMetadata, sbPlayableProgress,
          sbVolume, songInfoWrapper, spRlProgressContainer, spinningAdContainer, tvDuration,
          tvElapsed, tvSpDetailSongTitle, tvSpDetailSubtitle, tvSpDetailTitle);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

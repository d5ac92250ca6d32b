/*
 * Binds the cr_fragment_miniplayer_alternative layout. Its ConstraintLayout root contains a
 * FrameLayout, four ImageButtons, an ImageView, four Guideline views and title and subtitle
 * TextViews. inflate creates the tree from that layout and passes it to bind. bind looks up all
 * twelve children in a fixed order, then either returns a holder with every field filled or
 * throws, naming the first id it could not find. The fields are final, so the holder keeps
 * pointing at the same views for its whole life.
 */
package com.tordato.countryradios.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import radios.de.honduras.gratis.R;

public final class CrFragmentMiniplayerAlternativeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fakeBackgroundWatermark;

  @NonNull
  public final ImageButton ibIconFav;

  @NonNull
  public final ImageButton ibIconMore;

  @NonNull
  public final ImageButton ibIconPlay;

  /**
   * Typed as ImageView, unlike the ImageButton fields around it, and bind looks it up as an
   * ImageView.
   */
  @NonNull
  public final ImageView ibIconPlayWrapper;

  @NonNull
  public final ImageButton ibIconPro;

  /**
   * The four Guideline fields are ConstraintLayout helper views that position other children. bind
   * requires them just like visible views, so removing one from the layout makes bind throw.
   */
  @NonNull
  public final Guideline parentBottom;

  @NonNull
  public final Guideline parentEnd;

  @NonNull
  public final Guideline parentStart;

  @NonNull
  public final Guideline parentTop;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Parameter order matches the call in bind. The constructor keeps the references without
   * checking them.
   */
  public CrFragmentMiniplayerAlternativeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fakeBackgroundWatermark, @NonNull ImageButton ibIconFav,
      @NonNull ImageButton ibIconMore, @NonNull ImageButton ibIconPlay,
      @NonNull ImageView ibIconPlayWrapper, @NonNull ImageButton ibIconPro,
      @NonNull Guideline parentBottom, @NonNull Guideline parentEnd, @NonNull Guideline parentStart,
      @NonNull Guideline parentTop, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.fakeBackgroundWatermark = fakeBackgroundWatermark;
    this.ibIconFav = ibIconFav;
    this.ibIconMore = ibIconMore;
    this.ibIconPlay = ibIconPlay;
    this.ibIconPlayWrapper = ibIconPlayWrapper;
    this.ibIconPro = ibIconPro;
    this.parentBottom = parentBottom;
    this.parentEnd = parentEnd;
    this.parentStart = parentStart;
    this.parentTop = parentTop;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CrFragmentMiniplayerAlternativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated detached and is added to parent below only on request. A non-null
    // parent still provides layout params.
    View root = inflater.inflate(R.layout.cr_fragment_miniplayer_alternative, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CrFragmentMiniplayerAlternativeBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first missing one is reported by its id.
    int id;
    // Each break leaves id at the lookup that failed and skips to the throw. For example, if
    // fake_background_watermark, ib_icon_fav and ib_icon_more are found but ib_icon_play is
    // missing, the message names ib_icon_play and the remaining eight ids are never searched.
    missingId: {
      id = R.id.fake_background_watermark;
      FrameLayout fakeBackgroundWatermark = ViewBindings.findChildViewById(rootView, id);
      if (fakeBackgroundWatermark == null) {
        break missingId;
      }

      id = R.id.ib_icon_fav;
      ImageButton ibIconFav = ViewBindings.findChildViewById(rootView, id);
      if (ibIconFav == null) {
        break missingId;
      }

      id = R.id.ib_icon_more;
      ImageButton ibIconMore = ViewBindings.findChildViewById(rootView, id);
      if (ibIconMore == null) {
        break missingId;
      }

      id = R.id.ib_icon_play;
      ImageButton ibIconPlay = ViewBindings.findChildViewById(rootView, id);
      if (ibIconPlay == null) {
        break missingId;
      }

      id = R.id.ib_icon_play_wrapper;
      // The generic lookup result is cast to ImageView on assignment. A view of an incompatible
      // type with this id would fail with ClassCastException rather than the missing-view
      // exception.
      ImageView ibIconPlayWrapper = ViewBindings.findChildViewById(rootView, id);
      if (ibIconPlayWrapper == null) {
        break missingId;
      }

      id = R.id.ib_icon_pro;
      ImageButton ibIconPro = ViewBindings.findChildViewById(rootView, id);
      if (ibIconPro == null) {
        break missingId;
      }

      id = R.id.parent_bottom;
      Guideline parentBottom = ViewBindings.findChildViewById(rootView, id);
      if (parentBottom == null) {
        break missingId;
      }

      id = R.id.parent_end;
      Guideline parentEnd = ViewBindings.findChildViewById(rootView, id);
      if (parentEnd == null) {
        break missingId;
      }

      id = R.id.parent_start;
      Guideline parentStart = ViewBindings.findChildViewById(rootView, id);
      if (parentStart == null) {
        break missingId;
      }

      id = R.id.parent_top;
      Guideline parentTop = ViewBindings.findChildViewById(rootView, id);
      if (parentTop == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new CrFragmentMiniplayerAlternativeBinding((ConstraintLayout) rootView,
          fakeBackgroundWatermark, ibIconFav, ibIconMore, ibIconPlay, ibIconPlayWrapper, ibIconPro,
          parentBottom, parentEnd, parentStart, parentTop, tvSubtitle, tvTitle);
    }
    // Converts the numeric id into its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

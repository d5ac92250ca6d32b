/*
 * Holds typed references to the card root and three child views of the cr_regions_item_alternative
 * layout, so callers avoid repeated id lookups. Callers get an instance either from inflate, which
 * builds the layout and hands its root to bind, or from bind called directly on a view that was
 * already inflated. bind checks every required child before the constructor runs, so each field is
 * non-null once an instance exists.
 */
package com.tordato.countryradios.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import radios.de.honduras.gratis.R;

public final class CrRegionsItemAlternativeBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final ImageView regionArrowIcon;

  @NonNull
  public final TextView regionStationsCount;

  @NonNull
  public final TextView regionTitle;

  public CrRegionsItemAlternativeBinding(@NonNull CardView rootView,
      @NonNull ImageView regionArrowIcon, @NonNull TextView regionStationsCount,
      @NonNull TextView regionTitle) {
    this.rootView = rootView;
    this.regionArrowIcon = regionArrowIcon;
    this.regionStationsCount = regionStationsCount;
    this.regionTitle = regionTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CrRegionsItemAlternativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, because a true value makes inflate
    // return the parent instead of the layout root, which bind would then search and cast; the
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.cr_regions_item_alternative, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CrRegionsItemAlternativeBinding bind(@NonNull View rootView) {
    // Stops at the first missing child; its id is reported in the exception.
    int id;
    missingId: {
      id = R.id.region_arrow_icon;
      ImageView regionArrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (regionArrowIcon == null) {
        break missingId;
      }

      id = R.id.region_stations_count;
      TextView regionStationsCount = ViewBindings.findChildViewById(rootView, id);
      if (regionStationsCount == null) {
        break missingId;
      }

      id = R.id.region_title;
      TextView regionTitle = ViewBindings.findChildViewById(rootView, id);
      if (regionTitle == null) {
        break missingId;
      }

      // The root must be a CardView; any other root type makes this cast throw ClassCastException.
      return new CrRegionsItemAlternativeBinding((CardView) rootView, regionArrowIcon,
          regionStationsCount, regionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

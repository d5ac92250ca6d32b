/*
 * Binds one row of a reorderable favourites list, rooted in a CardView, holding a delete button, a
 * drag handle, an icon, a title and subtitle pair, and the container around the title. inflate
 * builds a row from its layout and hands it to bind. bind resolves all six children once, so each
 * row's views can then be updated through plain fields.
 */
package com.tordato.countryradios.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import radios.de.honduras.gratis.R;

public final class CrItemReorderFavoritesAlternativeBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final ImageButton delete;

  @NonNull
  public final ImageView dragHandle;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout titleContainer;

  public CrItemReorderFavoritesAlternativeBinding(@NonNull CardView rootView,
      @NonNull ImageButton delete, @NonNull ImageView dragHandle, @NonNull ImageView icon,
      @NonNull TextView subtitle, @NonNull TextView title, @NonNull LinearLayout titleContainer) {
    this.rootView = rootView;
    this.delete = delete;
    this.dragHandle = dragHandle;
    this.icon = icon;
    this.subtitle = subtitle;
    this.title = title;
    this.titleContainer = titleContainer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CrItemReorderFavoritesAlternativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets its layout params shape the row while false keeps it detached; when
    // attachToParent is true the row is added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.cr_item_reorder_favorites_alternative, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CrItemReorderFavoritesAlternativeBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found, for the error message.
    int id;
    // Children are checked in field order: delete, drag_handle, icon, subtitle, title,
    // title_container. The first one missing stops the search, so if both subtitle and title are
    // absent, the message names only subtitle.
    missingId: {
      id = R.id.delete;
      ImageButton delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.drag_handle;
      ImageView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = com.inmobi.ads.R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = com.inmobi.ads.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_container;
      LinearLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      // The cast requires a CardView root; a row layout whose top view has another type throws
      // ClassCastException here.
      return new CrItemReorderFavoritesAlternativeBinding((CardView) rootView, delete, dragHandle,
          icon, subtitle, title, titleContainer);
    }
    // This is reached only through a break, so id holds the first child that was not found in the
    // order above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

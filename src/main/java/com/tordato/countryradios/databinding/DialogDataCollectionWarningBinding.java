/*
 * Binds the RelativeLayout root of dialog_data_collection_warning to its icon, its close and
 * continue buttons, and three text views. inflate creates the layout unattached, optionally adds
 * it to the given parent and delegates to bind. bind looks up all six children in a fixed order
 * and builds the object only when every one is found.
 */
package com.tordato.countryradios.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import radios.de.honduras.gratis.R;

public final class DialogDataCollectionWarningBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView appIcon;

  /**
   * Typed as ImageButton, while btnContinue is a Button; the typed lookup result is assigned
   * without a check, so a view of another type in the layout makes the assignment throw
   * ClassCastException.
   */
  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  public DialogDataCollectionWarningBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView appIcon, @NonNull ImageButton btnClose, @NonNull Button btnContinue,
      @NonNull TextView message, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.btnClose = btnClose;
    this.btnContinue = btnContinue;
    this.message = message;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDataCollectionWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value, which bind needs.
    View root = inflater.inflate(R.layout.dialog_data_collection_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDataCollectionWarningBinding bind(@NonNull View rootView) {
    // Stops at the first missing child; its id is reported in the exception.
    int id;
    missingId: {
      id = R.id.app_icon;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_continue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      // message takes its id from another package's R class rather than this app's, so the layout
      // must declare exactly that id.
      id = com.mibefen.sdk.R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // Like message, this id constant comes from a different R class than the rest of the
      // lookups.
      id = com.inmobi.ads.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; a root that is not a RelativeLayout makes the
      // cast throw.
      return new DialogDataCollectionWarningBinding((RelativeLayout) rootView, appIcon, btnClose,
          btnContinue, message, subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

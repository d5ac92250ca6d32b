/*
 * Binds the expandablelistpreference_group_layout layout: a LinearLayout root with one header
 * TextView, lblListHeader. inflate creates the layout detached, adds it to the parent when asked
 * and returns bind's result. bind looks up the header and either builds the binding or throws a
 * NullPointerException carrying the resource name of the missing id.
 */
package com.garlano.itunerlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlano.itunerlib.R;

public final class ExpandablelistpreferenceGroupLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Never null on a built binding, because bind refuses to build one without this view.
   */
  @NonNull
  public final TextView lblListHeader;

  private ExpandablelistpreferenceGroupLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView lblListHeader) {
    this.rootView = rootView;
    this.lblListHeader = lblListHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpandablelistpreferenceGroupLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpandablelistpreferenceGroupLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.expandablelistpreference_group_layout, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpandablelistpreferenceGroupLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lblListHeader;
      // The lookup searches the views below the root; a header id placed on the root itself would
      // not be found.
      TextView lblListHeader = ViewBindings.findChildViewById(rootView, id);
      if (lblListHeader == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout.
      return new ExpandablelistpreferenceGroupLayoutBinding((LinearLayout) rootView, lblListHeader);
    }
    // getResourceName turns the int id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

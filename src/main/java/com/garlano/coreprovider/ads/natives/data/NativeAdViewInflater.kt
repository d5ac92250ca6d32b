/*
 * Inflates a native-ad layout resource and looks up its views by id, so one set of layout and id
 * values builds fresh NativeAdViewBindings for each ad.
 */
package com.garlano.coreprovider.ads.natives.data

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes

data class NativeAdViewInflater(
  @LayoutRes val layoutRes: Int,
  @IdRes val iconFrameId: Int,
  @IdRes val iconViewId: Int,
  @IdRes val mediaViewId: Int,
  @IdRes val headlineViewId: Int,
  @IdRes val callToActionViewId: Int,
  @IdRes val priceViewId: Int
) {

  fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToRoot: Boolean): NativeAdViewBindings {
    // With a non-null parent and attachToRoot true, Android returns the parent, so the root and
    // every id lookup then cover the parent.
    val root = inflater.inflate(layoutRes, parent, attachToRoot)

    return NativeAdViewBindings(
      root = root as ViewGroup,
      iconFrame = root.findViewById(iconFrameId),
      iconView = root.findViewById(iconViewId),
      mediaViewContainer = root.findViewById(mediaViewId),
      headlineView = root.findViewById(headlineViewId),
      callToActionView = root.findViewById(callToActionViewId),
      priceView = root.findViewById(priceViewId)
    )
  }

}

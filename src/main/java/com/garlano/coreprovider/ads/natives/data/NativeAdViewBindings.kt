/*
 * Holds the views found in one inflated native-ad layout; each child is nullable because the
 * layout may not contain it.
 */
package com.garlano.coreprovider.ads.natives.data

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

data class NativeAdViewBindings(
  val root: ViewGroup,
  val iconFrame: ViewGroup?,
  val iconView: ImageView?,
  val mediaViewContainer: ViewGroup?,
  val headlineView: TextView?,
  val callToActionView: View?,
  val priceView: TextView?
)

/*
 * Base type for one network's native ad loader: load returns a Maybe whose LoadSuccess carries the
 * ready root view, and NativeWrapper tries these loaders one by one.
 */
package com.garlano.coreprovider.ads.natives

import android.content.Context
import android.view.ViewGroup

import com.garlano.coreprovider.ads.listeners.AdsPaidEventListener
import com.garlano.coreprovider.ads.natives.data.NativeAdViewInflater

import io.reactivex.Maybe

abstract class NativeAdRequest {

    class LoadSuccess(
        val nativeRootView: ViewGroup
    )

    abstract fun load(
        context: Context,
        legacyDisablePersonalizedAds: Boolean?,
        viewInflater: NativeAdViewInflater,
        paidEventListener: AdsPaidEventListener,
    ): Maybe<LoadSuccess>
}

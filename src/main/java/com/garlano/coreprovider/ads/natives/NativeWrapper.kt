/*
 * Tries native ad networks one at a time in the factory's current order and returns the first ad
 * that loads. concatMap subscribes to a network only after the previous one has ended without a
 * value, and any failure of a network counts as no ad.
 */
package com.garlano.coreprovider.ads.natives

import android.content.Context

import com.garlano.coreprovider.ads.listeners.AdsPaidEventListener
import com.garlano.coreprovider.ads.natives.data.NativeAdViewInflater
import com.garlano.coreprovider.ads.natives.factory.NativeAdsFactory

import io.reactivex.Maybe
import io.reactivex.Observable

import timber.log.Timber

internal class NativeWrapper(
    private val nativeAdsFactory: NativeAdsFactory,
    private val paidEventListener: AdsPaidEventListener,
) {

    fun loadAd(
        context: Context,
        legacyDisablePersonalizedAds: Boolean?,
        viewInflater: NativeAdViewInflater,
    ): Maybe<NativeAdRequest.LoadSuccess> {
        // Example: for the order [A, B, C], if A completes empty and B succeeds, firstElement
        // takes B's view and C is never created; if all three yield nothing, the Maybe completes
        // empty.
        return Observable
            .fromIterable(nativeAdsFactory.currentNetworksOrder)
            .concatMap { network ->
                try {
                    nativeAdsFactory
                        .createNative(network)
                        .load(
                            context = context,
                            legacyDisablePersonalizedAds = legacyDisablePersonalizedAds,
                            viewInflater = viewInflater,
                            paidEventListener = paidEventListener,
                        )
                        .toObservable()
                        .onErrorResumeNext(Observable.empty())
                } catch (exception: Exception) {
                    // This catches exceptions thrown synchronously by createNative or load, while
                    // errors emitted later are absorbed by onErrorResumeNext.
                    Timber.tag("NativeWrapper").w("Error while loading native from $network")
                    Observable.empty()
                }
            }
            .firstElement()
    }
}
